/*
 * Checks that a Screen draws into a buffer sized in game pixels, scaled to its window and darkened
 * by the Fader. It also checks that a DrawableInstance draws with its anchor, scale, flip and
 * child, and stops drawing when hidden. The ScreenManager and Fader singletons are shared, so each
 * test sets the resize and size it needs.
 */
package engine.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import sprites.DrawableCore;
import sprites.DrawableInstance;

import vector.Vector2D;

class ScreenTest {

    private DrawableInstance _instance;

    /**
     * Draws a 50x50 white square in game pixels. It draws _instance at offset (60, 10) when a test
     * has set one, then the fader over everything.
     */
    private final Screen _screen = new Screen() {
        public boolean init() { return true; }
        public void destroy() { }
        public void update(int dt) { }
        public void render() {
            Screen.getContext().setColor(Color.WHITE);
            Screen.getContext().fillRect(0, 0, 50, 50);
            if (_instance != null) {
                _instance.render(new double[]{60, 10}, true);
            }
            Fader.getInstance().render();
        }
    };

    /**
     * Paints the screen through its Swing paintComponent into an image of the given window size.
     */
    private BufferedImage paint(int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        _screen.paintComponent(image.getGraphics());
        return image;
    }

    @Test
    void screensAreDrawnIntoABufferScaledToTheWindowThroughTheFader() {
        ScreenManager.getInstance().setScreenResize(2);
        ScreenManager.getInstance().setScreenSize(100, 100);
        ScreenManager.getInstance().putScreen("test", _screen);
        assertSame(_screen, ScreenManager.getInstance().getScreen("test"));
        // A 100-pixel screen resized by 2 asks for a 200-pixel window.
        assertEquals(200, _screen.getPreferredSize().width);

        BufferedImage image = paint(200);
        // The 50-pixel square doubles to 100 window pixels: 99 is still white and 101 is past its
        // edge.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(99, 99));
        assertTrue(image.getRGB(101, 101) != Color.WHITE.getRGB());

        // Half way through a fade out the screen is half dark; once complete it stays black.
        Fader.getInstance().fadeOut();
        // 500 ms is half a fade: the white blue channel drops to about 127, give or take 1.
        Fader.getInstance().update(500);
        assertFalse(Fader.getInstance().isComplete());
        assertEquals(127, paint(200).getRGB(10, 10) & 0xFF, 1);
        Fader.getInstance().update(500);
        assertEquals(0, paint(200).getRGB(10, 10) & 0xFF);
        Fader.getInstance().fadeIn();
        // A full 1000 ms fade-in brings the white back to 255.
        Fader.getInstance().update(1000);
        assertEquals(255, paint(200).getRGB(10, 10) & 0xFF);
    }

    /**
     * A two-pixel frame, red then blue, drawn at scale 2 with its anchor, flipped, with a child.
     */
    @Test
    void instancesDrawWithAnchorScaleFlipAndChildren() {
        // Resize goes back to 1 so the instance's pixels map one to one onto the image.
        ScreenManager.getInstance().setScreenResize(1);
        ScreenManager.getInstance().setScreenSize(100, 100);
        BufferedImage texture = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        texture.setRGB(0, 0, Color.RED.getRGB());
        texture.setRGB(1, 0, Color.BLUE.getRGB());
        DrawableCore core = new DrawableCore();
        core.setTexture(texture);
        core.setProps(2, 1, 2, 1);

        _instance = new DrawableInstance(core);
        _instance.setPosition(new Vector2D(5, 0));
        _instance.setAnchorPoint(new Vector2D(1, 0));
        _instance.setScale(2);
        DrawableInstance child = new DrawableInstance(core);
        child.setPosition(new Vector2D(20, 0));
        _instance.addChild(child);

        // (5 - 1) * 2 + 60 = 68 to 72, mirrored: blue first.
        BufferedImage image = paint(100);
        assertEquals(Color.BLUE.getRGB(), image.getRGB(68, 10));
        assertEquals(Color.RED.getRGB(), image.getRGB(71, 11));
        // The child sits at 60 + 5 - 1 + 20 = 84, unscaled, mirrored as well.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(84, 10));
        assertEquals(Color.RED.getRGB(), image.getRGB(85, 10));

        // Hiding the parent also stops the child from drawing, so its red pixel at 85 is gone.
        _instance.setVisible(false);
        assertTrue(paint(100).getRGB(85, 10) != Color.RED.getRGB());
    }
}
