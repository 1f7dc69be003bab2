/*
 * Tests for the Myrio picture viewer that build temporary folders of flat-coloured pictures, open
 * the program through main and render its panel offscreen with paintComponent. Pixels of chosen
 * colours are then counted to check the panel size, scrolling and that no gap appears. The
 * folder-error cases instead run the program in a child JVM and check its combined output and exit
 * code. Every frame is disposed after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// run under a display: xvfb-run -a mvn package
public class MyrioTest
{
  /**
   * Indexed by picture position in pics, so a folder holds at most seven pictures; none is black
   * or yellow, so black pixels mean an uncovered gap and yellow ones come from the panel itself.
   */
  private static final Color[] COLORS = { Color.RED, Color.GREEN, Color.BLUE,
                  Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.PINK };

  @Rule public TemporaryFolder tmp = new TemporaryFolder();


  @After
  public void closeFrames()
  {
    // Disposes every frame in this JVM, including those opened through main.
    for (Frame f : Frame.getFrames())
      f.dispose();
  }  // end of closeFrames()


  @Test
  public void startsThreePicturesWide() throws Exception
  {
    // With no arguments the title names a folder called pics.
    assertEquals("Myrio pics", open().getTitle());

    String dir = pics("a.png b.png c.png d.png e.png f.png", 200);
    Myrio frame = open(dir);
    assertEquals("Myrio " + dir, frame.getTitle());
    MyrioPanel panel = panelOf(frame);
    // Six pictures 200 wide and 150 high: three side by side fill 600 by 150.
    assertEquals(new Dimension(600, 150), panel.getPreferredSize());
    BufferedImage im = shot(panel);
    assertEquals(0, count(im, Color.BLACK, 0, 600, 0, 150));
    // Only the bottom 50 rows are searched for yellow.
    assertTrue(count(im, Color.YELLOW, 0, 600, 100, 150) > 0);  // the used indices
  }  // end of startsThreePicturesWide()


  @Test
  public void leftArrowScrollsLeft() throws Exception
  {  scrolls(KeyEvent.VK_LEFT, -12); }

  @Test
  public void rightArrowScrollsRight() throws Exception
  {  scrolls(KeyEvent.VK_RIGHT, 12); }


  @Test
  public void rightPressLeavesNoGapWithDifferingWidths() throws Exception
  {
    String dir = pics("a.png b.png c.png d.png e.png f.png g.png",
                      60, 90, 120, 150, 180, 210, 240);
    // Forty runs, because the pictures shown are chosen at random and each run must still leave
    // the first column covered after one right press.
    for (int n = 0; n < 40; n++) {   // the five are drawn at random
      MyrioPanel panel = new MyrioPanel(dir);
      // The panel is never shown, so it is sized by hand to give shot a non-zero image.
      panel.setSize(panel.getPreferredSize());
      panel.keyTranslate(KeyEvent.VK_RIGHT);
      assertEquals(0, count(shot(panel), Color.BLACK, 0, 1, 0, 150));
    }
  }  // end of rightPressLeavesNoGapWithDifferingWidths()


  @Test
  public void badFoldersExitWithMessage() throws Exception
  {
    // Six files with mixed extension case plus a text file; the output must report 5 loaded and
    // then refuse the folder.
    String dir = pics("a.png b.PNG c.jpg d.jpeg e.JPEG f.gif", 200);
    new File(dir, "notes.txt").createNewFile();
    String out = run(dir);
    assertTrue(out, out.contains("Loaded 5 images"));
    assertTrue(out, out.endsWith("Not enough pics; must be more than 5\nexit 1"));

    // A folder that does not exist.
    out = run(new File(tmp.getRoot(), "none").getPath());
    assertTrue(out, out.endsWith("Unable to read images\nexit 1"));
  }  // end of badFoldersExitWithMessage()



  // press the key 100 times (six pictures pass); each press moves the
  // pictures by dx and leaves no gap, so new pictures have come in
  private void scrolls(int code, int dx) throws Exception
  {
    Myrio frame = open(pics("a.png b.png c.png d.png e.png f.png", 200));
    MyrioPanel panel = panelOf(frame);
    BufferedImage before = shot(panel);
    for (int n = 0; n < 100; n++) {
      // Sent to the frame, as a real key press would be.
      frame.dispatchEvent( new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0,
                                        code, KeyEvent.CHAR_UNDEFINED));
      BufferedImage after = shot(panel);
      // Only row 0 is compared; with dx 12, after columns 12 to 599 must equal before columns 0 to
      // 587, and with dx -12, after columns 0 to 587 must equal before columns 12 to 599.
      for (int x = Math.max(0, dx); x < Math.min(600, 600 + dx); x++)
        assertEquals(before.getRGB(x - dx, 0), after.getRGB(x, 0));
      assertEquals(0, count(after, Color.BLACK, 0, 600, 0, 150));
      before = after;
    }
  }  // end of scrolls()


  // a folder of flat-colour pictures 150 high, widths taken in turn
  private String pics(String names, int... widths) throws Exception
  {
    File dir = tmp.newFolder();
    String[] files = names.split(" ");
    for (int i = 0; i < files.length; i++) {
      // Widths cycle: one width gives every picture that width, seven give one each.
      BufferedImage im = new BufferedImage(widths[i % widths.length], 150,
                                           BufferedImage.TYPE_INT_RGB);
      Graphics g = im.getGraphics();
      g.setColor(COLORS[i]);
      g.fillRect(0, 0, im.getWidth(), 150);
      String ext = files[i].substring(files[i].indexOf('.') + 1);
      // The format name comes from the extension, lower-cased so that PNG and JPEG also find a
      // writer.
      ImageIO.write(im, ext.toLowerCase(), new File(dir, files[i]));
    }
    return dir.getPath();
  }  // end of pics()


  private Myrio open(String... args)
  {
    Myrio.main(args);
    Frame[] frames = Frame.getFrames();
    // The last frame in the array is taken as the one main just opened.
    return (Myrio) frames[frames.length - 1];
  }

  private MyrioPanel panelOf(Myrio frame)
  {  return (MyrioPanel) frame.getContentPane().getComponent(0); }


  // what the panel shows
  private BufferedImage shot(MyrioPanel panel)
  {
    BufferedImage im = new BufferedImage(panel.getWidth(), panel.getHeight(),
                                         BufferedImage.TYPE_INT_RGB);
    Graphics g = im.getGraphics();
    // Paints straight into the image, so nothing is read back from the screen.
    panel.paintComponent(g);
    g.dispose();
    return im;
  }  // end of shot()


  /**
   * The x1 and y1 bounds are exclusive and only an exact RGB match counts.
   */
  private int count(BufferedImage im, Color c, int x0, int x1, int y0, int y1)
  {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++)
        if (im.getRGB(x, y) == c.getRGB())
          n++;
    return n;
  }  // end of count()


  // the program in a child java, with its output and exit code
  private String run(String dir) throws Exception
  {
    // The folder or jar holding the compiled Myrio class becomes the child's classpath.
    String classes = new File(Myrio.class.getProtectionDomain()
                          .getCodeSource().getLocation().toURI()).getPath();
    File out = tmp.newFile();
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                      "-cp", classes, "Myrio", dir).redirectErrorStream(true)
                      .redirectOutput(out).start();
    p.waitFor(20, TimeUnit.SECONDS);
    // Kills the child if it outlived the 20-second wait, then waits so exitValue cannot throw.
    p.destroyForcibly().waitFor();
    // The exit code is appended so tests can check the output's end with endsWith.
    return Files.readString(out.toPath()) + "exit " + p.exitValue();
  }  // end of run()

}  // end of MyrioTest class
