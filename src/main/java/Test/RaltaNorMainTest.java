/*
 * Swing demo that fills a RaltaNor world with 100 small static boxes and one larger moving box. It
 * then loops every 50 ms, calling the world's update and requesting a repaint, where the world
 * draws itself.
 */
package Test;

import raltanor.CollisionAABBBox;
import raltanor.RaltaNor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class RaltaNorMainTest extends JPanel{

	JFrame frame;
	RaltaNor _world = new RaltaNor();
	public void init(){
		frame=new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this);
		frame.setSize(new Dimension(500,500));
		frame.setVisible(true);
		
		setFocusable(true);
		setPreferredSize(new Dimension(300,300));
		setVisible(true);
		
		// Integer division steps the rows: i=7 gives (280,0), while i=8 gives 320%300=20 and
		// 320/300=1, so (20,40); the last, i=99, lands at (60,520).
		for(int i=0;i<100;i++){
			CollisionAABBBox b = new CollisionAABBBox();
			b.setDimension(10,10);
			
			b.setPosition(i*40 %300,(i*40/300)*40);
			_world.addObject(b, RaltaNor.Object_Type.ENUM_STATIC_OBJ);
		}
		
		// The only object registered as moving.
		CollisionAABBBox b = new CollisionAABBBox();
		b.setDimension(32,32);
		
		b.setPosition(62,63);
		b.setOffset(62,0);
		_world.addObject(b, RaltaNor.Object_Type.ENUM_MOVING_OBJ);
	}
	
	private void update(){
		_world.update();
	}

	private void render(){
		frame.repaint();
	}
	
	public void paint(Graphics g){
		super.paint(g);
		
		double[] view ={0,0};
		
		_world.render(g,view);
	}

	public static void main(String[] args){
		
		RaltaNorMainTest main = new RaltaNorMainTest();
		try{
			main.init();
			while(true){
				main.update();
				main.render();
				// About 20 updates per second.
				Thread.sleep(50);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
