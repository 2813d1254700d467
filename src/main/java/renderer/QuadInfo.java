/*
 * Describes one textured quad: four vertices made in the constructor, the textureID the renderer
 * batches it under, and transform values.
 */
package renderer;

import org.lwjgl.util.vector.Matrix4f;

public class QuadInfo
{   
    public int textureID = 0;
    public VertexInfo[] vertices;
    public double rotation;
    public double translation;
    public double scale;
    public Matrix4f resultMatrix;
     

    public QuadInfo()
    {
        vertices = new VertexInfo[4];
        vertices[0] = new VertexInfo();
        vertices[1] = new VertexInfo();
        vertices[2] = new VertexInfo();
        vertices[3] = new VertexInfo();
    } 
   
}
