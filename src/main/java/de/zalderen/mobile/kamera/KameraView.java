/*
 * Shows frames from one network camera inside an Activity and lets the user send pan, tilt and
 * zoom commands or use switchable objects of the camera's group. A background thread started in
 * onCreate runs run(). It connects over TCP to the selected profile's address and sends a CAMERA
 * request. It then loops: send NEXT, read one typed packet, decrypt it if needed, decode the
 * bitmap and post it to the UI thread. The worker reports failures as string codes through the
 * Handler to interpreteMessage, which shows a dialog, starts noise and disconnects. The connected
 * flag and the socket streams are shared by the worker and the UI thread, and sendToSocket is
 * synchronized so their packets cannot interleave.
 */
package de.zalderen.mobile.kamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.zalderen.mobile.BoSe;
import de.zalderen.mobile.DataTransfer;
import de.zalderen.mobile.ObjectsVectorClass;
import de.zalderen.mobile.Profile;
import de.zalderen.mobile.R;
import de.zalderen.mobile.Rotate3dAnimation;
import de.zalderen.mobile.Visible;
import de.zalderen.mobile.security.BSCCrypt;
import de.zalderen.mobile.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class KameraView extends Activity implements Runnable
{
	/**
	 * Read once in onCreate. In landscape no pad widgets are looked up, so every button and pad
	 * field below stays null.
	 */
	private int orientation;
	private ImageView imageView;
	/**
	 * Non-null only while the initial connect dialog is showing. run() uses it as the signal to
	 * post CONNECTED, and interpreteMessage dismisses it and sets it back to null.
	 */
	private ProgressDialog waitView = null;
	
	//video streaming
	private boolean connected;
	/**
	 * Opened by connectToServer and closed by disconnect. Commands are written from the UI thread
	 * and frames are read on the worker thread over these streams.
	 */
	private Socket socket;
	private DataInputStream dataInputStream;
	private DataOutputStream dataOutputStream;
	
	private KAMERAS kamera;
	private String imei;
	private String name;
	/**
	 * When true, run() keeps requesting frames. When false, the loop ends after the first frame is
	 * shown.
	 */
	private boolean steam;
	private boolean animations;
	
	/**
	 * Set by connectToServer, sendToSocket and sendObject on failure and never reset here. They
	 * are exposed through isError and getErrorString.
	 */
	private boolean error;
	private String errorString;
	
	private Handler handler;
	/**
	 * Key fetched from BoSe.dataTransfer after the CAMERA request. If it is null, encrypt stays
	 * false and every packet is sent and read as plain data.
	 */
	private byte[] digest;
	private boolean encrypt;

	/**
	 * Records which of the two stacked pads inside turnPad is visible. Each turn toggles it.
	 */
	private boolean kameraPadShown;

	private ImageButton buttonBack;
	private ImageButton buttonTurn;
	
	private RelativeLayout funktionsPad;
	private RelativeLayout kameraPad;
	private LinearLayout funktionsPadLayout;
	
	private RelativeLayout turnPad;
	
	private ImageButton buttonUp;
	private ImageButton buttonDown;
	private ImageButton buttonLeft;
	private ImageButton buttonRight;
	private ImageButton buttonPlus;
	private ImageButton buttonMinus;
	private ImageButton buttonCenter;
	private ImageButton buttonUpLeft;
	private ImageButton ButtonUpRight;
	private ImageButton buttonDownLeft;
	private ImageButton buttonDownRight;
	/**
	 * Created only by startNoise when animations are on. onStop cancels it.
	 */
	private Timer timer;

	private Vector<Object> schaltbareObjekte;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	

		// The orientation is needed before setContentView, because requestWindowFeature only takes
		// effect if it is called before content is set.
		orientation = Tools.getScreenOrientation(this);
		
		//Fullscreen nur bei Querformat setzen
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.kamera_view);
		
		// Built on the UI thread, so handleMessage runs there. The worker passes its status string
		// in the bundle under the key "MESSAGE".
		handler = new Handler()
		{

			public void handleMessage(Message msg)
			{
				Bundle mBundle = msg.getData();
				interpreteMessage(mBundle.getString("MESSAGE"));

				super.handleMessage(msg);

			}

		};
		
		imei = Profile.getDeviceID();
		name = Profile.getSelectedProfile().getDeviceName();		
		steam = Profile.isCameraStream();
		
		animations = Profile.isAnimations();		
		// The camera index comes from the intent extra CAMERA and falls back to 1 when the extra
		// is absent.
		kamera = ObjectsVectorClass.getKamera(this.getIntent().getIntExtra("CAMERA", 1));
		
		
		//Setzen der Buttonclicks wenn nicht Querformat ist

		if (orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			// Back sends OFF through disconnect before finishing the Activity, so the server is
			// told the stream ends.
			buttonBack = (ImageButton)findViewById(R.id.KameraView_ImageButtonBack);
			buttonBack.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					disconnect();
					finish();
				}
			});
			
			
			buttonTurn = (ImageButton)findViewById(R.id.KameraView_ImageButtonTurn);
			buttonTurn.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(animations)
					{
						// The rotation pivots around the middle of turnPad so the pad flips in
						// place.
						final float centerX = turnPad.getWidth() / 2.0f;
						final float centerY = turnPad.getHeight() / 2.0f;
			
						// The first half turns 0 to 90 degrees, leaving the pad edge-on and
						// invisible. The pads are swapped at that point, then 270 to 360 completes
						// the turn: two 500 ms halves, one second in all.
						Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0, false);
						
						rotation.setAnimationListener(new Animation.AnimationListener() {
							
							public void onAnimationStart(Animation animation)
							{
								
							}
			
							public void onAnimationRepeat(Animation animation)
							{
								
							}
			
							public void onAnimationEnd(Animation animation)
							{
								if(kameraPadShown)
								{
									kameraPad.setVisibility(View.GONE);
									funktionsPad.setVisibility(View.VISIBLE);
								}
								else
								{
									funktionsPad.setVisibility(View.GONE);
									kameraPad.setVisibility(View.VISIBLE);
								}
								
								kameraPadShown = !kameraPadShown;
								Rotate3dAnimation rotation2 = new Rotate3dAnimation(270, 360, centerX, centerY, 0, false);
								
								rotation2.setDuration(500);					
								turnPad.startAnimation(rotation2);
							}
							
						});
						
						rotation.setDuration(500);					
						turnPad.startAnimation(rotation);					
					}
					else
					{

						if(kameraPadShown){
							kameraPad.setVisibility(View.GONE);
							funktionsPad.setVisibility(View.VISIBLE);
						}
						else{
							funktionsPad.setVisibility(View.GONE);
							kameraPad.setVisibility(View.VISIBLE);
						}
						
						kameraPadShown = !kameraPadShown;
						
					}
					
				}
			});
			
			

			// These params are shared by both pads, centring each one inside turnPad where they
			// lie on top of each other.
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		
			kameraPad = (RelativeLayout)getLayoutInflater().inflate(R.layout.kamerpad, null);
			// This must follow the kameraPad inflation, because setupButtons looks its buttons up
			// inside kameraPad.
			setupButtons();
			
			funktionsPad = (RelativeLayout)getLayoutInflater().inflate(R.layout.funktionspad, null);
			funktionsPadLayout = (LinearLayout)funktionsPad.findViewById(R.id.FunktionsPad_LinearLayout);
			
			turnPad = (RelativeLayout)findViewById(R.id.KameraView_RelativeLayoutPad);
			turnPad.addView(kameraPad, layoutParam);
			turnPad.addView(funktionsPad, layoutParam);
			
			// These are the switchable objects of the camera's group.
			schaltbareObjekte = new Vector<Object>();
			schaltbareObjekte.addAll(ObjectsVectorClass.getSchaltbareObjekte(kamera.getGruppenid()));
			
			LinearLayout.LayoutParams buttonsLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		
			buttonsLayout.rightMargin = 6;
			buttonsLayout.leftMargin = 6;
			
			Iterator<Object> iterator = schaltbareObjekte.iterator();
			
			while (iterator.hasNext())
			{
				Object obj = iterator.next();
				// Only Visible objects get a view in the function pad. Objects of any other type
				// still count in the size check below.
				if(obj instanceof Visible)
					funktionsPadLayout.addView(((Visible)obj).getItemKamera(this), buttonsLayout);
			}
			
			// With at least one object, the function pad is shown first. With none, the camera pad
			// is shown and the turn button is disabled, since there is nothing to flip to.
			// Example: a group with 0 objects gives kameraPadShown true.
			if(schaltbareObjekte.size() != 0)
			{
				kameraPad.setVisibility(View.GONE);
				kameraPadShown = false;
			}
			else
			{
				funktionsPad.setVisibility(View.GONE);
				kameraPadShown = true;								
				buttonTurn.setEnabled(false);
			}
			
			// The eleven movement and zoom buttons are clickable only when the camera reports it
			// is moveable.
			setButtonsEnabled(kamera.isMoveable());
		
		
			
		}
		
		
		imageView = (ImageView)findViewById(R.id.KameraView_ImageViewFrame);
		
		// After a configuration change such as rotation, the last frame retained by
		// onRetainNonConfigurationInstance is shown at once, and no progress dialog is opened.
		// waitView then stays null, so no CONNECTED message is posted.
		Drawable draw = (Drawable)getLastNonConfigurationInstance();
		
		if (draw == null)
		{
			waitView = ProgressDialog.show(this, getString(R.string.Connection), getString(R.string.MSG_ConnectingVideo), true);
		} else
		{
			imageView.setImageDrawable(draw);
		}
		
		
	

		// Every onCreate starts a new worker running run() on this instance.
		new Thread(this).start();
		
		
	}

	
	@Override
	public Object onRetainNonConfigurationInstance()
	{	
		// The current frame is handed to the recreated Activity so the view is not blank while it
		// reconnects.
		return imageView.getDrawable();
	}
	
	public boolean isError()
	{
		return error;
	}
	
	public String getErrorString()
	{
		return errorString;
	}
	
	private void startNoise(){
		
		if(animations){
			// tv_noise is used as the background so AnimationRoutine can cast it to
			// AnimationDrawable. Without animations, a single still noise image is set instead.
			imageView.setBackgroundResource(R.drawable.tv_noise);
			
			AnimationRoutine start = new AnimationRoutine();
			// The animation is started 100 ms later from the timer thread, not directly here.
			timer = new Timer(false);			
			timer.schedule(start, 100);	
		}else{
			imageView.setImageResource(R.drawable.tv_noise1);
		}
		
	}
	
	private class AnimationRoutine extends TimerTask{

		@Override
		public void run() {
			Log.i("Camerad", "reached here");
	        // This depends on startNoise having set the tv_noise background first. Any other
	        // background would make the cast fail.
	        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();  
	        frameAnimation.start();  
		}
		
	}
	
	/**
	 * Aktiviert oder Deaktiviert Schalter
	 * @param enabled true = enabled false = disabled
	 */
	private void setButtonsEnabled(boolean enabled){
		
		// All eleven pad buttons are touched here, so this may only run after setupButtons, which
		// means only in non-landscape orientation.
		buttonUpLeft.setEnabled(enabled);
		buttonUp.setEnabled(enabled);
		ButtonUpRight.setEnabled(enabled);
		buttonPlus.setEnabled(enabled);
		buttonLeft.setEnabled(enabled);
		buttonCenter.setEnabled(enabled);
		buttonRight.setEnabled(enabled);
		buttonDownLeft.setEnabled(enabled);
		buttonDown.setEnabled(enabled);
		buttonDownRight.setEnabled(enabled);
		buttonMinus.setEnabled(enabled);
		
	}
	
	private void setupButtons(){
		
		// Each direction button sends its direction followed by STOP, so one press gives a short
		// movement step. The diagonal buttons send both axes in turn, each followed by STOP. These
		// sends run on the UI thread.
		buttonUpLeft = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonUpLeft);
		buttonUpLeft.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("UP");
				sendObject("STOP");
				sendObject("LEFT");
				sendObject("STOP");
				
			}
		});
		
		buttonUp = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonUp);
		buttonUp.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("UP");
				sendObject("STOP");
				
			}
		});
		
		ButtonUpRight = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonUpRight);
		ButtonUpRight.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("UP");
				sendObject("STOP");
				sendObject("RIGHT");
				sendObject("STOP");
				
			}
		});
		
		buttonPlus = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonPlus);
		buttonPlus.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Zoom buttons send a single command with no STOP after it.
				sendObject("ZOOMIN");
				
			}
		});
		
		buttonLeft = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonLeft);
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("LEFT");
				sendObject("STOP");
				
			}
		});
		
		buttonCenter = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonCenter);
		buttonCenter.setOnClickListener(new View.OnClickListener() {
			
			// The centre button sends no command.
			public void onClick(View v) {
				
				
			}
		});
		
		buttonRight = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonRight);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("RIGHT");
				sendObject("STOP");
				
			}
		});
		
		buttonDownLeft = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonDownLeft);
		buttonDownLeft.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("DOWN");
				sendObject("STOP");
				sendObject("LEFT");
				sendObject("STOP");
				
			}
		});
		
		buttonDown = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonDown);
		buttonDown.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("DOWN");
				sendObject("STOP");
				
			}
		});
		
		buttonDownRight = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonDownRight);
		buttonDownRight.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("DOWN");
				sendObject("STOP");
				sendObject("RIGHT");
				sendObject("STOP");
				
			}
		});
		
		buttonMinus = (ImageButton)kameraPad.findViewById(R.id.KameraPad_ImageButtonMinus);
		buttonMinus.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				sendObject("ZOOMOUT");
				
			}
		});
		
	}
	
	private void sendMessageToHandler(String text)
	{
		
		// The worker thread posts status codes here. The post is skipped when no handler exists.
		if (handler != null)
		{
			Bundle mBundle = new Bundle();
			mBundle.putString("MESSAGE", text);
			
			Message msg = handler.obtainMessage();
			msg.setData(mBundle);
			handler.sendMessage(msg);
		}

	}

	
	public void run()
	{
		
		// If the connection fails, connectToServer has already recorded the error details.
		// NOCONNECTION leads to the dialog, noise and disconnect in interpreteMessage.
		if (connectToServer() == false)
		{
			sendMessageToHandler(BoSe.NOCONNECTION);
			return;
		}
				
		// The fields are separated by '#': camera id, two fixed numbers, the stream flag as text,
		// device name and device ID. Example: camera 3 streaming gives
		// CAMERA#3#320#240#true#<name>#<id>#. encrypt is still at its initial false here on the
		// first run.
		if (sendObject(String.format("CAMERA#%d#%d#%d#%s#%s#%s#",kamera.getKameraid(), 320, 240, steam ? "true" : "false", name, imei)) == false)
		{				
			sendMessageToHandler(BoSe.SOCKETERROR);
			return;
		}		
		
		// The key is read only after the request is sent. Every later send, including NEXT and pad
		// commands, is encrypted whenever it is non-null.
		digest = BoSe.dataTransfer.getDigest();
		if (digest == null)
			encrypt = false;
		else
			encrypt = true;
		
		// The loop ends when disconnect clears connected, on any error, or after one frame when
		// streaming is off.
		while (connected)
		{						
			if (sendObject("NEXT") == false)
			{
				// Failures are reported only while still connected. When disconnect closed the
				// socket on purpose, the resulting error ends the thread silently.
				if (connected == true)
					sendMessageToHandler(BoSe.SOCKETERROR);
				return;
			}

			int type;
			byte[] data;
			
			try
			{
				// Each reply is an int packet type followed by a data block read by
				// Tools.readData.
				type 			= dataInputStream.readInt();
				data 			= Tools.readData(dataInputStream);
			}
			catch (Exception e)
			{
				if (connected == true)
					sendMessageToHandler(BoSe.SOCKETERROR);
				return;
			}			
			
			// verschluesseltes Paket: entschluesseln und inneres Paket lesen
			if (type == DataTransfer.ENCRYPTED)
			{					
				// An ENCRYPTED packet holds, after CBC decryption with the digest, an inner packet
				// with the same type-plus-data layout. That inner packet replaces type and data.
				data = BSCCrypt.decode(data, digest, BSCCrypt.MODE_CBC);
				
				DataInputStream dis = null;
				
				try
				{
					dis = new DataInputStream(new ByteArrayInputStream(data));

					type			= dis.readInt();
					data 			= Tools.readData(dis);
				}
				catch (Exception e)
				{		
					if (connected == true)
						sendMessageToHandler(BoSe.SOCKETERROR);
					return;
				}
				
				try
				{
					if (dis != null)
						dis.close();
				}
				catch (Exception e)
				{	
					
				}
				
			}
			
			// erwartet wird ein Kamerabild
			if (type != DataTransfer.KAMERAFRAME)
			{
				// Any type other than a camera frame ends the worker with NOKAMERAFRAME.
				if (connected == true)
					sendMessageToHandler("NOKAMERAFRAME");
				return;				
			}
			
			// The payload is an int camera ID followed by a data block. Null comes back only when
			// the reader cannot be built, for example for null data. Truncated data yields an
			// object with missing image data, which leads to NOIMAGEDATA.
			KameraImage kIm = readKameraImage(data);
			
			if (kIm == null)
			{
				if (connected == true)
					sendMessageToHandler("NOKAMERAIMAGE");
				return;
			}
			
			if (kIm.getImagedata() == null)
			{
				if (connected == true)
					sendMessageToHandler("NOIMAGEDATA");
				return;
			}
			
			byte[] im = kIm.getImagedata();
			
			// The compressed image bytes are decoded on the worker thread. Only the view update is
			// posted to the UI thread.
			Bitmap bitmap = BitmapFactory.decodeByteArray(im, 0, im.length);
			
			setImage(bitmap);
			
			// The first frame triggers CONNECTED. interpreteMessage has no branch for it and only
			// dismisses the progress dialog. Repeats posted before the UI thread clears waitView
			// are harmless because the dismiss is null-checked.
			if (waitView != null)
				sendMessageToHandler("CONNECTED");				
			
			if (steam == false)
			{
				break;
			}
		}

	}

	private void interpreteMessage(String msg)
	{
		// This runs for every code, so the progress dialog closes on success as well as on
		// failure.
		if (waitView != null)
		{			
			waitView.dismiss();
			waitView = null;
		}
		
		// Each error code shows a non-cancelable dialog, switches the view to noise and
		// disconnects. Only the message text differs between the branches.
		if (msg.equals(BoSe.NOCONNECTION))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.NOCONNECTION));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			startNoise();
			disconnect();
		} else if (msg.equals(BoSe.SOCKETERROR))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.SOCKETERROR));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			startNoise();
			disconnect();
		} else if (msg.equals("NOKAMERAFRAME"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.MSG_NoKameraframe));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			startNoise();
			disconnect();
		} else if (msg.equals("NOKAMERAIMAGE"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.MSG_NoKameraimage));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			startNoise();
			disconnect();
		} else if (msg.equals("NOIMAGEDATA"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.MSG_NoImagedata));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			startNoise();
			disconnect();
		}
	}
	
	private void disconnect()
	{
		// The connected check makes repeated calls, such as Back followed by onStop, do nothing
		// after the first. OFF is sent while still connected, then the flag is cleared before the
		// socket is closed. A worker blocked in readInt therefore fails, sees connected is false
		// and exits without an error dialog.
		if (connected == true)
		{
			sendObject("OFF");			
			connected = false;
			try
			{
				socket.close();
			}
			catch (Exception e)
			{
				
			}
			
			try
			{
				dataInputStream.close();
			}
			catch (Exception e)
			{
				
			}
			
			try
			{
				dataOutputStream.close();
			}
			catch (Exception e)
			{	
				
			}
		}
	}
	
	protected void onStop()
	{
		// Leaving the screen always ends the session and stops any pending noise timer.
		disconnect();
		
		if (timer != null)
			timer.cancel();
		
		super.onStop();		
	}	


	private boolean connectToServer()
	{

		// If already connected, this returns true without opening a second socket.
		if (connected)
		{
			return true;
		}

		boolean erfolg = false;

		String address = Profile.getSelectedProfile().getAddress();

		try
		{
			socket = new Socket(address, BoSe.PORT_VIDEO);

			dataInputStream = new DataInputStream(socket.getInputStream());
			dataOutputStream = new DataOutputStream(socket.getOutputStream());

			erfolg = true;
			connected = true;
			erfolg = true;
		} catch (Exception e)
		{			
			Log.d("BoSeMobile", "Exception", e);

			error = true;
			// The error text is the exception class name plus ": message" when a message exists.
			// Example: a timeout with message "timeout" gives java.net.SocketTimeoutException:
			// timeout.
			errorString = e.getClass().getName() + (e.getMessage() == null ? "" : ": " + e.getMessage());
			
		}

		return erfolg;
	}

	
	/**
	 * schickt ein Byte-Array an die Gegenstelle
	 * @param type Pakettyp
	 * @param data Byte-Array
	 * @return Erfolg
	 */
	private synchronized boolean sendToSocket(int type, byte[] data)
	{
		
		// Synchronized so pad commands from the UI thread and NEXT requests from the worker never
		// interleave on the stream. Encryption is skipped when encrypt is false or the device name
		// equals the given literal.
		if (encrypt == true && name.equals("AppleReview") == false)
		{
			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bout);
			
			try
			{
				// The plain packet is built in memory first. Example: a 10-byte message becomes 4
				// + 4 + 10 = 18 bytes, which are encrypted and sent under the ENCRYPTED type with
				// the encrypted length.
				dos.writeInt(type);
				dos.writeInt(data.length);
				dos.write(data);
				dos.flush();
				
				data = bout.toByteArray();
				data = BSCCrypt.encode(data, digest, BSCCrypt.MODE_CBC);
				
				dataOutputStream.writeInt(DataTransfer.ENCRYPTED);
				dataOutputStream.writeInt(data.length);
				dataOutputStream.write(data);
				dataOutputStream.flush();	
				
			}
			catch (Exception e)
			{		
				Log.d("BoSeMobile", "Exception", e);
				error = true;
				errorString = e.getClass().getName() + (e.getMessage() == null ? "" : e.getMessage());
				return false;
			}
			
			try
			{
				if (dos != null)
					dos.close();
			}
			catch (Exception e)
			{
					
			}
			
			try
			{
				if (bout != null)
					bout.close();
			}
			catch (Exception e)
			{
	
			}
			
		
		}	else
		{		
			try
			{
				// The plain packet is the int type, the int length, then the bytes, matching the
				// layout run() reads back.
				dataOutputStream.writeInt(type);
				dataOutputStream.writeInt(data.length);
				dataOutputStream.write(data);
				dataOutputStream.flush();
			}
			catch (Exception e)
			{
	
				Log.d("BoSeMobile", "Exception", e);
				
				error = true;
				errorString = e.getClass().getName() + (e.getMessage() == null ? "" : e.getMessage());
				return false;
			}
		}
		return true;
	}
	
	private boolean sendObject(Object object){
		
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bout);
		
		boolean erfolg = false;

		// Die Pad-Knöpfe senden auf dem UI-Thread: wie in DataTransfer.sendObject wird das Netz dort erlaubt
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.setThreadPolicy(policy);
		}
		
		// Only Strings are serialised. Any other object sends nothing, and false is returned.
		if (object instanceof String){
			
			String st = (String)object;
			
			try
			{
				// The string is written with Tools.writeString into a buffer, and that buffer
				// becomes the body of a MESSAGE packet.
				Tools.writeString(dos, st);
				dos.flush();
			}
			catch (Exception e)
			{
	
				Log.d("BoSeMobile", "Exception", e);
				
				error = true;
				errorString = e.getClass().getName() + (e.getMessage() == null ? "" : e.getMessage());
				return false;
			}
			
			erfolg = sendToSocket(DataTransfer.MESSAGE, bout.toByteArray());
			
			
		}
		
		try
		{
			if (dos != null)
				dos.close();
		}
		catch (IOException e)
		{
				
		}
		
		try
		{
			if (bout != null)
				bout.close();
		}
		catch (IOException e)
		{

		}
		
		return erfolg;	
		
	}
	
	private KameraImage readKameraImage(byte[] data)
	{
		KameraImage kameraImage = null;
		
		DataInputStream dis = null;
		
		try
		{
			// Read failures are swallowed. Whatever fields were set before the failure stay set,
			// and the rest remain null or zero.
			dis = new DataInputStream(new ByteArrayInputStream(data));

			kameraImage = new KameraImage();

			kameraImage.setKameraID(dis.readInt());
			kameraImage.setImagedata(Tools.readData(dis));

		} catch (Exception e)
		{

		}
		
		try
		{
			if (dis != null)
				dis.close();
		}
		catch (IOException e)
		{
				
		}

		return kameraImage;
		
	}
	
	private void setImage(final Bitmap bitmap)
	{

		
		// ImageView may only be changed on the UI thread, so the bitmap is handed over through
		// runOnUiThread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				imageView.setImageBitmap(bitmap);
			}
		});
	}

}
