/*
 * Opens a hidden 64 by 64 GLFW window on the X11 platform and makes its OpenGL context current
 * once before the tests, then destroys it after them. The test clears to black, uploads a
 * one-pixel white texture, and batches two full-height quads, a red one with texture 0 on the left
 * half and a blue textured one on the right. It then renders and reads one pixel from each half.
 */
package renderer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lwjgl.glfw.GLFW.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

/**
 * Draws through Renderer into a hidden GLFW window's back buffer and reads the pixels back.
 */
class RendererTest {

    private static long _window;

    @BeforeAll
    static void createContext() {
        // The platform hint must come before glfwInit; without an X11 display, init fails and the
        // exception stops every test.
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_X11);
        if (!glfwInit()) {
            throw new IllegalStateException("GLFW could not start; a display is needed");
        }
        // A hidden window still has a back buffer that glReadPixels can read.
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        _window = glfwCreateWindow(64, 64, "renderer", 0, 0);
        glfwMakeContextCurrent(_window);
        // This loads the GL functions for the context made current on this thread, so it must
        // follow glfwMakeContextCurrent.
        GL.createCapabilities();
    }

    @AfterAll
    static void destroyContext() {
        glfwDestroyWindow(_window);
        glfwTerminate();
    }

    /**
     * A quad in clip space covering x from x0 to x1 and the whole height.
     */
    private static QuadInfo quad(int textureID, float x0, float x1, float r, float g, float b) {
        QuadInfo q = new QuadInfo();
        q.textureID = textureID;
        // The corners run bottom-left, bottom-right, top-right, top-left; x0 -1 and x1 0 cover the
        // left half.
        float[][] corners = {{x0, -1}, {x1, -1}, {x1, 1}, {x0, 1}};
        for (int i = 0; i < 4; i++) {
            q.vertices[i].position = new float[]{corners[i][0], corners[i][1], 0};
            q.vertices[i].rgba = new float[]{r, g, b, 1};
        }
        return q;
    }

    private static int[] pixel(int x, int y) {
        ByteBuffer buffer = BufferUtils.createByteBuffer(4);
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        // Masking turns signed bytes into 0 to 255, so -1 reads as 255; alpha is dropped.
        return new int[]{buffer.get(0) & 0xFF, buffer.get(1) & 0xFF, buffer.get(2) & 0xFF};
    }

    @Test
    void drawsBatchedQuadsWithTheirColourPerTexture() {
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

        // The second batch binds a real texture; a white one leaves the vertex colour as it is.
        int texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        // Each -1 byte is 0xFF, giving opaque white.
        ByteBuffer white = BufferUtils.createByteBuffer(4).put(new byte[]{-1, -1, -1, -1});
        white.flip();
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 1, 1, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, white);
        // The default minifying filter uses mipmaps, so a texture with only level 0 would be
        // incomplete without this.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);

        Renderer renderer = new Renderer();
        renderer.batchQuad(quad(0, -1, 0, 1, 0, 0));
        renderer.batchQuad(quad(texture, 0, 1, 0, 0, 1));
        renderer.performRender();
        // Waits for drawing to finish before pixels are read.
        GL11.glFinish();

        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
        // In a 64-wide window, x 16 maps to clip x -0.5 inside the red quad, and x 48 maps to 0.5
        // inside the blue one.
        assertArrayEquals(new int[]{255, 0, 0}, pixel(16, 32));
        assertArrayEquals(new int[]{0, 0, 255}, pixel(48, 32));
    }
}
