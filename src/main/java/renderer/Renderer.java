/*
 * Draws batched textured quads with OpenGL vertex buffer objects. batchQuad groups quads by
 * texture ID. For each texture, performRender packs every quad's vertices into client-side float
 * buffers, uploads them with the shared index buffer, binds the texture to unit 0 and draws two
 * triangles per quad. The constructor creates the buffers and GL objects, so it must run with a
 * current GL context.
 */
package renderer;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public class Renderer
{
    /**
     * Quads waiting to be drawn, keyed by GL texture ID so each texture is bound once per
     * performRender.
     */
    private HashMap<Integer, ArrayList<QuadInfo>> _quads = new HashMap<Integer, ArrayList<QuadInfo>>();
     
    public static final int POSITION_INDEX = 0;
    public static final int COLOR_INDEX = 1;
    public static final int TEXTURE0_INDEX = 2;
    public static final int TEXTURE1_INDEX = 3;
    
    /**
     * Capacity of the client float buffers in vertices, four per quad.
     */
    public static final int MAX_VERTICES = 4096; 
            
    private FloatBuffer _vertexPositionBuffer;
    private FloatBuffer _vertexColorBuffer;
    private FloatBuffer _vertexTextureCoordsBuffer;

    private int vHandle;
    private int cHandle;
    private int tHandle;
    private int iHandle;

    private ShortBuffer _indicesBuffer;
    

    
    public Renderer()
    {
        generateVertexArray();
        generateIndicesArray();

        configureVertices();       
    }
    
    /**
     * Creates the list on first use of a texture ID; quads keep insertion order within a texture.
     */
    public void batchQuad(QuadInfo quad)
    {
        
        if (!_quads.containsKey(quad.textureID))
        {
            _quads.put(quad.textureID, new ArrayList<QuadInfo>());
        }
        
        ArrayList<QuadInfo> list = _quads.get(quad.textureID);
        
        list.add(quad);
        
    }
    
    public void batchQuad(ArrayList<QuadInfo> quads)
    {
        for(QuadInfo q : quads)
        {
            batchQuad(q);
        }
    }
    
    /**
     * Sizes each buffer for MAX_VERTICES vertices: 3 position, 4 color and 2 texture floats each,
     * matching VertexInfo's arrays.
     */
    private void generateVertexArray()
    {
        _vertexPositionBuffer = BufferUtils.createFloatBuffer(MAX_VERTICES * 3);
        _vertexColorBuffer = BufferUtils.createFloatBuffer(MAX_VERTICES * 4);
        _vertexTextureCoordsBuffer = BufferUtils.createFloatBuffer(MAX_VERTICES * 2);
        
        _vertexPositionBuffer.mark();
        _vertexColorBuffer.mark();
        _vertexTextureCoordsBuffer.mark();
    }        
    
    /**
     * The index pattern is fixed once. Quad k uses vertices 4k to 4k+3 as triangles (4k, 4k+1,
     * 4k+2) and (4k, 4k+2, 4k+3), so quad 1 gives 4,5,6 and 4,6,7.
     */
    private void generateIndicesArray()
    {
        _indicesBuffer = BufferUtils.createShortBuffer(MAX_VERTICES * 6);
        
        _indicesBuffer.rewind();
        
        // two triangles per quad
        for (int i = 0; i < MAX_VERTICES; i++)
        {
            _indicesBuffer.put((short)(i * 4 + 0));
            _indicesBuffer.put((short)(i * 4 + 1));
            _indicesBuffer.put((short)(i * 4 + 2));
            
            _indicesBuffer.put((short)(i * 4 + 0));
            _indicesBuffer.put((short)(i * 4 + 2));
            _indicesBuffer.put((short)(i * 4 + 3));
        }
        
        // flip sets the limit to the indices written, so glBufferData uploads exactly them.
        _indicesBuffer.flip();
    }

    /**
     * Generates four buffer names and uploads the initial buffer contents. Strides of 12, 16 and 8
     * bytes are 3, 4 and 2 floats, so data is tightly packed from offset 0. Each pointer records
     * the buffer bound when it is set, which is why performRender re-uploads data without setting
     * pointers again.
     */
    private void configureVertices()
    {
        IntBuffer ib = BufferUtils.createIntBuffer(4);
        ARBVertexBufferObject.glGenBuffersARB(ib);

        vHandle = ib.get(0);
        cHandle = ib.get(1);
        tHandle = ib.get(2);
        iHandle = ib.get(3);

        GL11.glEnableClientState( GL11.GL_VERTEX_ARRAY );
        GL11.glEnableClientState( GL11.GL_COLOR_ARRAY );
        GL11.glEnableClientState( GL11.GL_TEXTURE_COORD_ARRAY );

        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, vHandle );
        ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, _vertexPositionBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
        GL11.glVertexPointer(3, GL11.GL_FLOAT, 12, 0l);

        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, cHandle );
        ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, _vertexColorBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
        GL11.glColorPointer(4, GL11.GL_FLOAT, 16, 0l);

        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, tHandle );
        ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, _vertexTextureCoordsBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
        GL11.glTexCoordPointer(2, GL11.GL_FLOAT, 8, 0l);

        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, iHandle);
        ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, _indicesBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);

        // Unbinding here keeps later GL code from writing into or reading these buffers by
        // accident.
        ARBVertexBufferObject.glBindBufferARB ( ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, 0);
        ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, 0);

        GL11.glDisableClientState( GL11.GL_COLOR_ARRAY );
        GL11.glDisableClientState( GL11.GL_VERTEX_ARRAY );
        GL11.glDisableClientState( GL11.GL_TEXTURE_COORD_ARRAY );
    }
    
    /**
     * Deletes the four buffer objects generated in configureVertices.
     */
    private void destroyVectices()
    {
        IntBuffer ib = BufferUtils.createIntBuffer(4);
        ib.put(0, vHandle);
        ib.put(1, cHandle);
        ib.put(2, tHandle);
        ib.put(3, iHandle);

        ARBVertexBufferObject.glDeleteBuffersARB(ib);
    }
    
    public void performRender()
    {    
        Iterator<Integer> keys = _quads.keySet().iterator();
        
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        while(keys.hasNext())
        {
            int textureID = keys.next();
            
            Iterator<QuadInfo> quads = _quads.get(textureID).iterator();
            
            // clear resets position to 0 and limit to capacity, so this texture's vertices
            // overwrite the previous batch.
            _vertexPositionBuffer.clear();
            _vertexColorBuffer.clear();
            _vertexTextureCoordsBuffer.clear();

            int numElements = 0;
            
            while(quads.hasNext())
            {
                QuadInfo q = quads.next();
                
                // Vertices are written in quad order, so vertex n of the draw is vertex n%4 of
                // quad n/4, matching the index pattern.
                for(int i = 0; i < q.vertices.length; i++)
                {
                    _vertexPositionBuffer.put(q.vertices[i].position);
                    _vertexColorBuffer.put(q.vertices[i].rgba);
                    _vertexTextureCoordsBuffer.put(q.vertices[i].textureCoords);
                }
                
                // Six indices per quad; three quads draw 18 indices.
                numElements += 6;
            }
            
            // flip limits each buffer to the floats written, so the upload covers only this
            // texture's quads.
            _vertexPositionBuffer.flip();
            _vertexColorBuffer.flip();
            _vertexTextureCoordsBuffer.flip();
            
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, vHandle);
            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, _vertexPositionBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
            
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, cHandle);
            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, _vertexColorBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
            
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, tHandle);
            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, _vertexTextureCoordsBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
            
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, iHandle);
            ARBVertexBufferObject.glBufferDataARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, _indicesBuffer, ARBVertexBufferObject.GL_STATIC_DRAW_ARB);
            
            // Texturing is enabled only for this draw and turned off again after it.
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureID);
            
            // Reads from offset 0 of the bound element buffer; GL_UNSIGNED_SHORT matches the short
            // index buffer.
            GL11.glDrawElements(GL11.GL_TRIANGLES , numElements, GL11.GL_UNSIGNED_SHORT, 0l);
            
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            
            ARBVertexBufferObject.glBindBufferARB ( ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, 0);
            ARBVertexBufferObject.glBindBufferARB(ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, 0);
        }

        // Turns off the client arrays enabled at the start of performRender.
        GL11.glDisableClientState( GL11.GL_COLOR_ARRAY );
        GL11.glDisableClientState( GL11.GL_VERTEX_ARRAY );
        GL11.glDisableClientState( GL11.GL_TEXTURE_COORD_ARRAY );
    }
}
