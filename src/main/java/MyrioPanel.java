import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JPanel;

public class MyrioPanel extends JPanel
{
  private static final int NUM_USED = 5;    // number of tiles in usedTiles[]

  private static final int FAR_LEFT = 0;  // positions in usedTiles
  private static final int LEFT = 1;
  private static final int CENTER = 2;
  private static final int RIGHT = 3;
  private static final int FAR_RIGHT = 4;

  private static final int STEP = 12;

  private static final double WIDTH_FRAC = 0.2;
   /* Used for the amount of the width of a tile:
      control the exit point of the left or right tile off
      the left or right side of the window.
   */


  private int pWidth, pHeight;   // panel size

  private Tile[] tiles;
  private int numTiles;

  private ArrayList<Integer> usedTiles;  // indices of used tiles

  private boolean isMovingLeft;  // the current direction


  private List<Integer> indicies;  //for indicies - shuffles and randomizes
  private ArrayList<Integer> shuffled;


  public MyrioPanel(String picsDir)
  {
    usedTiles = new ArrayList<Integer>();

    isMovingLeft = false;

    setBackground(Color.BLACK);

    loadPics(picsDir);
    pWidth = (3 * tiles[0].getWidth() );
    pHeight = tiles[0].getHeight();
    setPreferredSize( new Dimension(pWidth, pHeight));

    initUsed();
  }  // end of MyrioPanel()


  private void loadPics(String picsDir)
  {
    try {
      System.out.println("Loading images in " + picsDir + "/ ...");
      File[] files = new File(picsDir).listFiles( new FilenameFilter() {
                  public boolean accept(File dir, String name)
                  { name = name.toLowerCase();
                    return (name.endsWith(".jpg") || name.endsWith(".jpeg") ||
                            name.endsWith(".png"));
                  }} );    // only accept image files
      numTiles = files.length;
      System.out.println("Loaded " + numTiles + " images");

      if(numTiles <= NUM_USED) {
        System.out.println("Not enough pics; must be more than " + NUM_USED);
        System.exit(1);
      }

      tiles = new Tile[numTiles];
      for (int i = 0; i < numTiles; i++)
        tiles[i] = new Tile(files[i]);
    }
    catch(Exception e) {
      System.out.println("Unable to read images");
      System.exit(1);
    }

  }  // end of loadPics()


  private void initUsed()
  {
    indicies = IntStream.range(0,numTiles)
                        .boxed()
                        .collect(Collectors.toList());

    shuffled = new ArrayList<Integer>(indicies);
    Collections.shuffle(shuffled);
    usedTiles = new ArrayList<Integer>();
    for(int i=0; i<NUM_USED; i++) {
      usedTiles.add(-1);
    }
    // set up tiles
    for(int i=0; i<NUM_USED; i++) {
      usedTiles.set(i, getIdx());
    }

    // lay out the tiles side by side, with the far-left tile off the left edge
    setPos(FAR_LEFT, 0 - getWidth(FAR_LEFT));
    int x = getWidth(LEFT);
    setPos(CENTER, x);
    x += getWidth(CENTER); 
    setPos(RIGHT, x);
    x += getWidth(RIGHT);
    setPos(FAR_RIGHT, x);
  }  // end of initUsed()


  private int getWidth(int index)
  { return tiles[usedTiles.get(index)].getWidth(); }


  private int getPos(int index)
  { return tiles[usedTiles.get(index)].getX(); }


  private void setPos(int index, int val)
  { tiles[usedTiles.get(index)].setX(val); }




  // --------------------- drawing ---------------------

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, pWidth, pHeight);

    for(int i=0; i< NUM_USED; i++)
      tiles[usedTiles.get(i)].draw(g);   // draw the tiles
    showUsedIdx(g);
  } // end of paintComponent()


  public void showUsedIdx(Graphics g)
  {
    StringBuilder sb = new StringBuilder();
    for(int i : usedTiles) {
      sb.append( (i+" ") );
    }
    String str = sb.toString();

    Font font = new Font("SansSerif", Font.BOLD, 48);
    FontMetrics metrics = getFontMetrics(font);
    int x = (pWidth - metrics.stringWidth(str))/2;
    int y = pHeight - metrics.getHeight()/2;
    g.setColor(Color.YELLOW);
    g.setFont(font);
    g.drawString(str, x, y);
  }  // end of showUsedIdx()


  // --------------------- user interaction ---------------------

  public void keyTranslate(int code)
  {
    if(tooFarRight()) {
      usedTiles.remove(FAR_RIGHT);  
      usedTiles.add(0, getIdx());
      setPos(FAR_LEFT, getPos(LEFT) - getWidth(FAR_LEFT));  
    }
    else if(tooFarLeft()) {
      usedTiles.remove(FAR_LEFT);
      usedTiles.add(FAR_RIGHT, getIdx());
      setPos(FAR_RIGHT, getPos(RIGHT) + getWidth(RIGHT));
    }

    // translate the 5 tiles
    if(code == KeyEvent.VK_LEFT) {
      isMovingLeft = true;
      for(int i=0; i<NUM_USED; i++)
        tiles[usedTiles.get(i)].moveLeft(STEP);  // move to the left
    }
    else if (code == KeyEvent.VK_RIGHT) {
      isMovingLeft = false;
      for(int i=0; i<NUM_USED; i++)
        tiles[usedTiles.get(i)].moveRight(STEP);
    }

    repaint();
  } // end of keyTranslate()



  private boolean tooFarRight()
  {
    Tile tile = tiles[usedTiles.get(FAR_LEFT)];
    int x = tile.getX();
    int farLeftEdgeThreshold = 0-((int)(tile.getWidth()*WIDTH_FRAC));
    return !isMovingLeft && (x >= farLeftEdgeThreshold);
  }  // end of tooFarRight()



  private boolean tooFarLeft()
  {
    Tile tile = tiles[usedTiles.get(FAR_RIGHT)];
    int x = tile.getX()+tile.getWidth();
    int farRightEdgeThreshold = pWidth+((int)(tile.getWidth()*WIDTH_FRAC));
    return isMovingLeft && (x <= farRightEdgeThreshold);
  }  // end of tooFarLeft()



  private int getIdx()
  {
    int i;
    do {
      i = getRandomIdx();
    } while ( usedTiles.contains(i) );
    return i;
  } 




  // next index from the shuffled list, reshuffled once it is used up
  private int getRandomIdx() {
    int i = shuffled.remove(0);
    if(shuffled.isEmpty()) {
      shuffled.addAll(indicies);
      Collections.shuffle(shuffled);
    }
    return i;
  }

}  // end of MyrioPanel class
