/*
 * Wraps one image file with a horizontal position: the image is read once at construction, its
 * size is cached, and callers shift the left edge with setX, moveLeft and moveRight before draw
 * paints it at that x with its top at y 0.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Tile
{
  private BufferedImage image;
  private int width, height;
  private int locx;

  public Tile(File file)
  {
    locx = 0;
    loadImage(file);
  }  // end of Tile()


  private void loadImage(File file)
  {
    image = null;
    try {
      image = ImageIO.read( file );
      // On an unreadable or null image, width and height keep their default 0.
      if ((image == null) ||(image.getWidth(null)< 0)) {
        System.out.println( file.getName() + " image is empty");
      }
      else {
        width = image.getWidth(null);
        height = image.getHeight(null);
      }
    }
    catch (IOException e) {
      System.out.println(file.getName() + " loading error");
    }
  }  // end of loadImage()


  public int getWidth()
  {  return width; }

  public int getHeight()
  {  return height; }

  public int getX()
  { return locx; }

  public void setX(int x)
  {  locx = x; }

  public void moveLeft(int dx)
  { locx -= dx; }

  public void moveRight(int dx)
  { locx += dx; }


  public void draw(Graphics g)
  { g.drawImage(image, locx, 0, null);
  }  // end of draw()

}  // end of Tile class
