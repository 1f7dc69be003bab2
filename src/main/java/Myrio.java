import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class Myrio extends JFrame {
  private static final String PICS_DIR = "pics";  // default pics directory

  private MyrioPanel panel;


  public Myrio(String picsDir) {
    super("Myrio " + picsDir);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    panel = new MyrioPanel(picsDir);
    contentPane.add(panel, BorderLayout.CENTER);

    addKeyListener( new KeyAdapter() {   // listen for left, right arrow keys
      public void keyPressed(KeyEvent e)
      {  int code = e.getKeyCode();
         if ((code == KeyEvent.VK_LEFT) || (code == KeyEvent.VK_RIGHT))
            panel.keyTranslate(code);
      }
    });

    setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    pack();
    setLocationRelativeTo(null);  // put window at the center of the screen
    setVisible(true);
  }  // end of Myrio()



  public static void main(String args[])
  {
    if (args.length == 1) {   // assume arg is the pictures directory
      new Myrio(args[0]);
    }
    else {    // no args or wrong arg
      new Myrio(PICS_DIR);
    }
  }  // end of main()

}  // end of Myrio class
