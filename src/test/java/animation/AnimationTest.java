/*
 * Loads animation files through AnimationManager, in JSON and in a little-endian binary format,
 * and checks how the loaded animations play. The JSON tests step AnimationInstance and
 * DrawableInstance by milliseconds and read back frames, times and animation names. The binary
 * test also checks the sizes given to the matching sprite, and that a header with a changed magic
 * number is refused. One more test counts the process's open file descriptors around repeated
 * sprite loads.
 */
package animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sprites.DrawableInstance;
import sprites.SpriteManager;

class AnimationTest {

    /**
     * The three regions are 8 by 8 cells in a row. Walk, jump and bob have types 0, 1 and 2, which
     * the first test plays as a loop, an action and a ping-pong.
     */
    private static final String JSON = "{\"regions\":{\"0\":{\"x\":0,\"y\":0,\"width\":8,\"height\":8},"
            + "\"1\":{\"x\":8,\"y\":0,\"width\":8,\"height\":8},\"2\":{\"x\":16,\"y\":0,\"width\":8,\"height\":8}},"
            + "\"animations\":{"
            + "\"walk\":{\"type\":0,\"frames\":[" + frame(0, 100) + "," + frame(1, 100) + "]},"
            + "\"jump\":{\"type\":1,\"frames\":[" + frame(2, 50) + "]},"
            + "\"bob\":{\"type\":2,\"frames\":[" + frame(0, 100) + "," + frame(1, 100) + "," + frame(2, 100) + "]}}}";

    private static String frame(int grid, int duration) {
        // Every frame has anchor (1, 2), which is why walk's x offset reads 1.
        return "{\"frame\":" + grid + ",\"duration\":" + duration + ",\"anchorX\":1,\"anchorY\":2}";
    }

    @TempDir
    Path _dir;

    /**
     * Each call makes a new instance of the "hero" file's animation, started at time 0.
     */
    private AnimationInstance play(String animation) {
        AnimationInstance instance = AnimationManager.getInstance().createAnimationInstance("hero", animation);
        instance.start();
        return instance;
    }

    @Test
    void jsonAnimationsPlayAsLoopsActionsAndPingPongs() throws Exception {
        Path file = Files.writeString(_dir.resolve("hero.json"), JSON);
        assertTrue(AnimationManager.getInstance().loadAnimationFile("hero", file.toString()));

        AnimationInstance walk = play("walk");
        assertEquals(1, walk.getXOffset());
        // Two 100 ms frames, so 150 ms falls in frame 1.
        walk.update(150);
        assertEquals(1, walk.getActualFrame());
        // 250 ms wraps to 50 in a loop of 200.
        walk.update(100);
        assertEquals(0, walk.getActualFrame());
        assertEquals(50, walk.getActualTime());

        AnimationInstance jump = play("jump");
        // Jump's one frame lasts 50 ms: 40 ms isn't over, and a further 20 ms reaches 60.
        jump.update(40);
        assertFalse(jump.isOver());
        jump.update(20);
        assertTrue(jump.isOver());

        AnimationInstance bob = play("bob");
        // 250 ms falls in the third 100 ms frame, which runs from 200 to 300.
        bob.update(250);
        assertEquals(2, bob.getActualFrame());
        // Past the end it turns back: 299, then 149 in the middle frame.
        bob.update(100);
        bob.update(150);
        assertEquals(1, bob.getActualFrame());
    }

    @Test
    void anInstancePlaysItsActionOverItsLoop() throws Exception {
        Path file = Files.writeString(_dir.resolve("hero.json"), JSON);
        AnimationManager.getInstance().loadAnimationFile("hero", file.toString());
        // The sprite must share the animation file's name "hero" so the instance can play its
        // animations.
        SpriteManager.getInstance().loadSpriteCore("hero", "/resources/images/tiles.png");
        DrawableInstance hero = SpriteManager.getInstance().createSpriteInstance("hero");

        hero.playAnimation("walk");
        hero.playAnimation("jump");
        assertEquals("jump", hero.getAnimationName());
        assertTrue(hero.isAnimationPlaying("walk"));
        // 60 ms passes jump's 50 ms, so the action ends and the walk loop underneath is current
        // again.
        hero.update(60);
        assertEquals("walk", hero.getAnimationName());

        // An unknown name is logged and changes nothing.
        hero.playAnimation("fly");
        assertEquals("walk", hero.getAnimationName());
    }

    @Test
    void spritesLoadedFromFilesLeaveNoFileOpen() throws Exception {
        Path png = _dir.resolve("tiles.png");
        // A copy in the temp directory makes each load open a real file, not a classpath resource.
        Files.copy(getClass().getResourceAsStream("/resources/images/tiles.png"), png);
        // The entries of /proc/self/fd are the process's open descriptors, so this test needs
        // Linux.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            SpriteManager.getInstance().loadSpriteCore("tiles" + i, png.toString());
        }
        // The third argument is a tolerance, so a difference of up to 2 descriptors still passes.
        assertEquals(open, new File("/proc/self/fd").list().length, 2);
    }

    private static void writeInt(DataOutputStream out, int value) throws Exception {
        // DataOutputStream writes big-endian, so reversing the bytes puts each int in
        // little-endian order.
        out.writeInt(Integer.reverseBytes(value));
    }

    @Test
    void binaryAnimationsLoadAndSizeTheirSprite() throws Exception {
        SpriteManager.getInstance().loadSpriteCore("knight", "/resources/images/tiles.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // magic, version, sprite height and width, scaled height and width, frame size, magic
        for (int value : new int[]{0xA11, 110, 32, 32, 32, 32, 16, 0xA11}) {
            writeInt(out, value);
        }
        // After the header: the animation count, a one-byte name length and the name, its type,
        // its frame count, then four ints per frame.
        writeInt(out, 1);
        out.writeByte(4);
        out.writeBytes("idle");
        writeInt(out, AnimationCore.TYPE_LOOP);
        writeInt(out, 2);
        // Per frame: grid, duration, then two offsets, the last of which is read back as _yOffset.
        for (int[] frame : new int[][]{{3, 80, 4, 5}, {1, 40, 0, 0}}) {
            for (int value : frame) {
                writeInt(out, value);
            }
        }
        Path file = Files.write(_dir.resolve("knight.anim"), bytes.toByteArray());

        assertTrue(AnimationManager.getInstance().loadAnimationFile("knight", file.toString()));
        // The header gives 16-pixel frames, and 32 over 16 matches the two columns expected.
        assertEquals(16, SpriteManager.getInstance().getSpriteCore("knight").getFrameSizeWidth());
        assertEquals(2, SpriteManager.getInstance().getSpriteCore("knight").getNxNum());
        AnimationCore idle = AnimationManager.getInstance().getAnimationCore("knight", "idle");
        // 80 + 40 ms across the two frames.
        assertEquals(120, idle.getTotalDuration());
        assertEquals(3, idle.getFrame(0)._numGrid);
        assertEquals(5, idle.getFrame(0)._yOffset);

        // A file whose magic numbers differ is refused.
        byte[] broken = bytes.toByteArray();
        // Offset 28 is the eighth header int, the second magic, and in little-endian order its
        // first byte is the low one, so 0xA11 becomes 0xA00.
        broken[28] = 0;
        Path brokenFile = Files.write(_dir.resolve("broken.anim"), broken);
        // Only IllegalArgumentException is caught, so a quiet return fails the test through the
        // AssertionError.
        try {
            AnimationManager.getInstance().loadAnimationFile("broken", brokenFile.toString());
            throw new AssertionError("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
