package de.zalderen.mobile.kamera;

/**
 * Ein Kamerabild: Kamera-ID und die Bilddaten, wie sie der Server auf Port 2023 sendet.
 */
public class KameraImage {

	private int kameraID = 0; // Kamera, von der das Bild stammt
	/**
	 * This stays null until setImagedata is called. The array is stored and returned as is, with
	 * no copy made.
	 */
	private byte[] imagedata = null; // Bilddaten (JPEG o.ä.)

	public void setKameraID(int kameraID) {
		this.kameraID = kameraID;
	}

	public void setImagedata(byte[] imagedata) {
		this.imagedata = imagedata;
	}

	public byte[] getImagedata() {
		return imagedata;
	}

}
