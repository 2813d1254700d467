package Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Starts each demo's main as a user would, on a thread of its own, and looks at what it draws.
 */
class DemosTest {

    private static void startDemo(Runnable main) {
        Thread thread = new Thread(main);
        thread.setDaemon(true);
        thread.start();
    }

    private static BufferedImage paint(javax.swing.JComponent panel, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        return image;
    }

    private static int count(BufferedImage image, Color color) {
        int found = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                found += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    void c2dMainDrawsContactsAndRayCrossings() throws Exception {
        startDemo(() -> C2DMain.main(new String[0]));
        while (C2DMain._instance == null || C2DMain._instance.circle1 == null) {
            Thread.sleep(20);
        }
        C2DMain demo = C2DMain._instance;
        // A circle and a ray over box 1, which starts at (200, 200), 20 by 50.
        demo.circle1.setRadius(15);
        demo.circle1.setPosition(200, 200);
        demo.ray1.startingPoint = new double[]{160, 200};
        demo.ray1.direction = new double[]{90, 0};
        Thread.sleep(300);

        assertFalse(demo.collisionResults.isEmpty());
        // Ray 1 crosses the circle and the box twice each.
        assertEquals(4, demo.collisionPoints.size());
        assertTrue(count(paint(demo, 300), Color.red) > 0);
    }

    @Test
    void raltaNorMainTestDrawsItsWorld() throws Exception {
        startDemo(() -> RaltaNorMainTest.main(new String[0]));
        RaltaNorMainTest demo = null;
        while (demo == null) {
            Thread.sleep(20);
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof JFrame && ((JFrame) frame).getContentPane().getComponentCount() > 0
                        && ((JFrame) frame).getContentPane().getComponent(0) instanceof RaltaNorMainTest) {
                    demo = (RaltaNorMainTest) ((JFrame) frame).getContentPane().getComponent(0);
                }
            }
        }
        Thread.sleep(200);
        assertEquals(500, demo.frame.getWidth());
        BufferedImage image = paint(demo, 500);
        // The outline of the 10 by 10 box at (20, 40) is drawn, and its inside is not.
        assertTrue(image.getRGB(20, 35) != image.getRGB(20, 40));
    }
}
