/*
 * Loads the eight ball images once into a single shared instance created when the class loads, and
 * hands them out by index. Ball passes its group to getImage, so the load order here fixes which
 * image each group gets, from the white image at 0 to the blue at 7.
 */
package app.geometry;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class BallImages
{
	public Image whiteBall;
	public Image redBall;
	public Image blackBall;
	public Image brownBall;
	public Image greenBall;
	public Image pinkBall;
	public Image yellowBall;
	public Image blueBall;
	public Image targetMarker;
	private Image[] ballImages = new Image[8];
	private static BallImages instance = new BallImages();

	private BallImages()
	{
		int index = 0;
		// If a load fails, loading stops there and the images not yet loaded stay null.
		try
		{
			ballImages[index++] = whiteBall = Image.createImage("/images/whiteball.png");
			ballImages[index++] = redBall = Image.createImage("/images/redball.png");
			ballImages[index++] = blackBall = Image.createImage("/images/blackball.png");
			ballImages[index++] = brownBall = Image.createImage("/images/brownball.png");
			ballImages[index++] = greenBall = Image.createImage("/images/greenball.png");
			ballImages[index++] = pinkBall = Image.createImage("/images/pinkball.png");  
			ballImages[index++] = yellowBall = Image.createImage("/images/yelloball.png");
			ballImages[index++] = blueBall = Image.createImage("/images/blueball.png");

			targetMarker = Image.createImage("/images/noherewhite.png");
		} catch(IOException e) {}
	}

	public Image getImage (int ballType) { return ballImages[ballType]; }

	public static BallImages getInstance() { return instance; }
}
