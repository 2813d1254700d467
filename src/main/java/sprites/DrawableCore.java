package sprites;

import java.awt.image.BufferedImage;

/**
 * A texture laid out as a grid of equally sized frames, numbered row by row.
 */
public class DrawableCore {

    protected BufferedImage _texture;
    protected String _name;
    protected int _spriteHeight;
    protected int _spriteWidth;
    protected int _nxNum;
    protected int _nyNum;
    protected int _frameSizeHeight;
    protected int _frameSizeWidth;

    public void setName(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    // Set the texture and take the sprite size from it
    public void setTexture(BufferedImage texture) {
        this._texture = texture;

        _spriteHeight = texture.getHeight();
        _spriteWidth = texture.getWidth();
    }

    // Return the texture
    public BufferedImage getTexture() {
        return _texture;
    }

    //Return the sprite height
    public int getSpriteHeight() {
        return _spriteHeight;
    }

    //Return the sprite width
    public int getSpriteWidth() {
        return _spriteWidth;
    }

    // Set the properties
    public void setProps(int spriteWidth, int spriteHeight, int frameSizeWidth, int frameSizeHeight) {
        this._spriteHeight = spriteHeight;
        this._spriteWidth = spriteWidth;
        this._frameSizeHeight = frameSizeHeight;
        this._frameSizeWidth = frameSizeWidth;
        // Frames per row and per column. Integer division drops partial frames: a 100x64 sheet
        // with 32x32 frames gives 3 by 2. A frame size of zero throws ArithmeticException.
        this._nxNum = _spriteWidth / _frameSizeWidth;
        this._nyNum = _spriteHeight / _frameSizeHeight;
    }

    // get coordinate of a frame
    public int[] getCoords(int numFrame) {
        int[] result = new int[2];

        // Left to right, then top to bottom. With 3 frames per row, frame 4 is at column 1, row 1,
        // which is (32, 32) for 32-pixel frames.
        result[0] = (numFrame % _nxNum) * _frameSizeWidth;
        result[1] = (numFrame / _nxNum) * _frameSizeHeight;

        return result;
    }

    // Return the amount of sprites at the X axis.
    public int getNxNum() {
        return _nxNum;
    }

    //Return the amount of sprites at the Y axis.
    public int getNyNum() {
        return _nyNum;
    }

    //Return the frame height
    public int getFrameSizeHeight() {
        return _frameSizeHeight;
    }

    //Return the frame width
    public int getFrameSizeWidth() {
        return _frameSizeWidth;
    }
}
