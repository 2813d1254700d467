/*
 * Sprite and frame sizes read from a binary animation file header.
 */
package animation;

class TProps {
	public int spriteWidth;
	public int spriteHeight;
	public int frameWidth;
	public int frameHeight;
}
