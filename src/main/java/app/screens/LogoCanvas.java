/*
 * Full-screen canvas that shows one of two logo images, loading the image on each paint. setLogo
 * picks the image and repaints at once, waiting for the paint to finish. An index other than 0 or
 * 1 draws nothing, and load errors are ignored.
 */
package app.screens;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LogoCanvas   extends FullCanvas  {

	private  int  logoIndex=0;//表示显示第几个图片
	public  LogoCanvas(){
		
	}
	public void setLogo(int i){		
		logoIndex=i;
		repaint();
		serviceRepaints();		
	}
  
    public void paint(Graphics g) {
    	try {
    		Image img = null;
 	 	   if (logoIndex == 0) {
 	 		  img = Image.createImage("/images/logo.png");
 	 		  g.drawImage(img, 0, 0, 0);
 	 	  }
 	 	   if (logoIndex == 1) {
 	 		  img = Image.createImage("/images/logo1.png");
 	 		  g.drawImage(img, 0, 0, 0);
          }          
          img = null;
          System.gc();
    	}catch(Exception re){}
    }
}
