package renderer;

public class VertexInfo 
{
    /**
     * 36 bytes is 9 floats of 4 bytes: 3 position, 2 texture, 4 color.
     */
    public static int VERTEX_SIZE = 36;
    
    public float[] position = {0.0f, 0.0f, 0.0f};              //x, y, z
    public float[] textureCoords = {0.0f, 0.0f};                //u, v
    public float[] rgba = {0.0f, 0.0f, 0.0f, 0.0f};             //r, g, b, a
    
    
}
