/*
 * Tests the login path and what follows it against the test server. The tests check the handshake
 * frames, the house model loaded into ObjectsVectorClass, leaving MainPage, the wrong-key and
 * no-server dialogs, and NetworkService logging in again after a network type change. Each test
 * after connect() reads the server's recorded messages and frame kinds to check what the app sent.
 */
package de.zalderen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

import de.zalderen.mobile.MobileNetwork.NetworkService;
import stubs.HouseServer;

/** Connect: login, house, MainPage, refusals, leaving, and NetworkService's reconnect. */
public class ConnectTest extends AppTestBase {

	@Test
	public void connectLoadsTheHouseOpensMainPageAndLeavingQuits() {
		MainPage main = connect();
		// The first frame is a plain login, and the following traffic is encrypted.
		assertEquals("BERECHTIGUNGMOBILE", server.getFrameKinds().get(0));
		assertEquals("ENCRYPTED/MESSAGE", server.getFrameKinds().get(1));
		assertEquals("Shelf Box", ObjectsVectorClass.getGruppe(7).getName());
		assertEquals(2, ObjectsVectorClass.getGroupsWithVisibleObjects().size());
		assertEquals("Reading Lamp", ObjectsVectorClass.getFunktion(22, 1).getKurzinfo());
		// MainPage finishing with RESULT_CANCELED is what BoSe treats as leaving.
		main.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
		// The result is fed back to BoSe by hand, with its static request intent, because
		// Robolectric does not return results by itself; BoSe then sends the quit command.
		shadowOf(bose).receiveResult(BoSe.intent, Activity.RESULT_CANCELED, null);
		waitForServer("COMMAND#quit");
	}

	@Test
	public void wrongKeyAndNoServerShowTheirDialogs() throws Exception {
		startBoSe();
		useProfile("127.0.0.1", "not-the-key");
		bose.findViewById(R.id.ButtonConnect).performClick();
		waitFor(() -> dialogSays(R.string.WRONGKEY), 10000);
		// With the server stopped, the same Connect must end in the no-connection dialog instead
		// of the wrong-key one.
		server.stop();
		useProfile("127.0.0.1", KEY);
		bose.findViewById(R.id.ButtonConnect).performClick();
		waitFor(() -> dialogSays(R.string.NOCONNECTION), 10000);
		// The server is started again so that the @After stop finds a running server.
		server = HouseServer.start(HouseServer.MAIN_PORT, HouseServer.CAMERA_PORT, HouseServer.WEATHER_PORT,
				new File("stubs/server/house.txt"));
	}

	@Test
	public void networkTypeChangeLogsInAgainOnOneSocket() throws Exception {
		connect();
		// connect() leaves NetworkService as the first recorded service start.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NetworkService.class.getName(), started.getComponent().getClassName());
		ConnectivityManager cm = (ConnectivityManager) BoSe.getCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is mobile when the service is created, so the later switch to Wi-Fi counts
		// as a type change.
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		// the dashboard starts the service again each time it is created (drawer > Home, twice here)
		Robolectric.buildService(NetworkService.class, started).create().startCommand(0, 1).startCommand(0, 2).startCommand(0, 3);
		// Lets the service settle on the mobile state before the network changes.
		Thread.sleep(500);
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		// after 5 s the same handshake again: plain login, encrypted SENDALLOBJECTS, the house
		waitFor(() -> Collections.frequency(server.getMessages(), "SENDALLOBJECTS") == 2, 15000);
		// The three start commands still lead to only one new login, which shows the service
		// reconnected on one socket.
		assertEquals(2, Collections.frequency(server.getFrameKinds(), "BERECHTIGUNGMOBILE"));
		// the session goes on, and the second COMPLETE opens no second MainPage
		BoSe.sendCommand("F#11#0#1#1");
		waitFor(() -> ObjectsVectorClass.getFunktion(11, 1).getAktueller_zustand() == 80, 10000);
		// The second COMPLETE message must not start another MainPage for a result.
		assertNull(shadowOf(bose).getNextStartedActivityForResult());
	}

	private static NetworkInfo network(int type) {
		// Builds a connected NetworkInfo of the given type for the ShadowConnectivityManager.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	private boolean dialogSays(int message) {
		// Only the most recent dialog is compared, so an older dialog with the same text does not
		// count.
		return ShadowAlertDialog.getLatestAlertDialog() != null
				&& getString(message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
