/*
 * Interactive Swing demo where the user places two rays, two circles and two axis-aligned boxes
 * with the keyboard and mouse, and sees where they touch. A key release picks which shape the
 * mouse edits. A mouse release anchors that shape, mouse movement sizes it, and the next release
 * fixes it. A main-thread loop calls update every 50 ms to rebuild the hit lists from the RaltaNor
 * checks, then asks Swing to repaint. paint draws the shapes, red hit squares and penetration
 * lines.
 */
package Test;

import raltanor.CollisionAABBBox;
import raltanor.CollisionCircle;
import raltanor.CollisionRay;
import raltanor.CollisionResults;
import raltanor.RaltaNor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class C2DMain extends JPanel{

	JFrame frame;
	
	public CollisionRay ray1;
	public CollisionRay ray2;
	public CollisionAABBBox box1;
	public CollisionAABBBox box2;
	public CollisionCircle circle1;
	public CollisionCircle circle2;
	
	public static  C2DMain _instance;
	
	/**
	 * Filled by update with each non-null pairwise check result; paint draws one line per entry.
	 */
	public  ArrayList<CollisionResults> collisionResults = new ArrayList<CollisionResults>();
	/**
	 * Passed to every ray check in update to gather hit points, which paint reads as {x, y}
	 * arrays.
	 */
	ArrayList<double []> collisionPoints = new ArrayList<double[]>();
	
	/**
	 * One of six strings set by the key listener, naming the shape the mouse edits; starts on the
	 * first circle.
	 */
	private String itemToPlace = "CIRCLE1";
	// 0: the next click places the item; 1: mouse movement sizes it and the next click finishes it
	private int state = 0;
	/**
	 * Must run before update or paint, which dereference these fields. Every shape gets
	 * collision-with flag 0x01, and the circles and boxes also get collision type 0x01; the rays
	 * get no type here.
	 */
	private void init(){
		_instance = this;
		
		ray1 = new CollisionRay();
		ray1.setCollisionWith((byte) 0x01,true);
		
		circle1 = new CollisionCircle();
		circle1.setCollisionWith((byte) 0x01,true);
		circle1.setCollisionType((byte) 0x01);
		
		box1 = new CollisionAABBBox();
		box1.setCollisionWith((byte) 0x01,true);
		box1.setCollisionType((byte) 0x01);

		
		
		ray2 = new CollisionRay();
		ray2.setCollisionWith((byte) 0x01,true);
		
		circle2 = new CollisionCircle();
		circle2.setCollisionWith((byte) 0x01,true);
		circle2.setCollisionType((byte) 0x01);
		
		box2 = new CollisionAABBBox();
		box2.setCollisionWith((byte) 0x01,true);
		box2.setCollisionType((byte) 0x01);

		
		// The boxes start at fixed spots, so there is something to hit before any placement.
		box1.setPosition(200, 200);
		box1.setDimension(20,50);
		box1.setOffset(0, 0);
		
		box2.setPosition(100,180);
		box2.setDimension(100,50);
		box2.setOffset(0, 0);
		
		frame=new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(this);
		frame.setSize(new Dimension(300,300));
		frame.setVisible(true);
		
		setFocusable(true);
		setPreferredSize(new Dimension(300,300));
		setVisible(true);

		
		this.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke){
				// A key switches the edited shape and resets state to 0, dropping a half-finished
				// placement; the key of the shape already selected changes nothing, so its
				// placement continues.
				if(ke.getKeyChar() == '1' && !itemToPlace.equals("RAY1")){
					itemToPlace = "RAY1";
					state = 0;
				}
				if(ke.getKeyChar() == '2' && !itemToPlace.equals("RAY2")){
					itemToPlace = "RAY2";
					state = 0;
				}else if(ke.getKeyChar() == '3' && !itemToPlace.equals("CIRCLE1")){
					itemToPlace = "CIRCLE1";	
					state = 0;
				}else if(ke.getKeyChar() == '4' && !itemToPlace.equals("CIRCLE2")){
					itemToPlace = "CIRCLE2";
					state = 0;
				}else if(ke.getKeyChar() == '5' && !itemToPlace.equals("BOX1")){
					itemToPlace = "BOX1";
					state = 0;
				}else if(ke.getKeyChar() == '6' && !itemToPlace.equals("BOX2")){
					itemToPlace = "BOX2";
					state = 0;	
				}
			}
		});
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			}
			
			public void mousePressed(MouseEvent e) {
			}

            // Only the release acts. In state 0 it anchors the chosen shape at the cursor with
            // zero size and enters state 1; in state 1 it keeps the size set by movement and
            // returns to 0.
            public void mouseReleased(MouseEvent e) {
            	if(itemToPlace.equals("RAY1") || itemToPlace.equals("RAY2")){
            		CollisionRay ray = itemToPlace.equals("RAY2") ? ray2 : ray1;
            		if(state == 0){
            			ray.startingPoint[0] = e.getX();
            			ray.startingPoint[1] = e.getY();
            			ray.direction[0] = 0;
            			ray.direction[1] = 0;
            			state = 1;
            		}else if(state == 1){
            			state = 0;
            		}            		
            	}else if(itemToPlace.equals("CIRCLE1") || itemToPlace.equals("CIRCLE2")){
            		CollisionCircle circle = itemToPlace.equals("CIRCLE2") ? circle2 : circle1;
            		if(state == 0){
            			circle.setPosition(e.getX(), e.getY());
            			circle.setRadius(0);
            			state = 1;
            		}else if(state == 1){
            			state = 0;
            		}            		
            	}else if(itemToPlace.equals("BOX1") || itemToPlace.equals("BOX2")){
            		CollisionAABBBox box = itemToPlace.equals("BOX2") ? box2 : box1;
            		if(state == 0){
            			box.setPosition(e.getX(), e.getY());
            			box.setDimension(0,0);
            			state = 1;
            		}else if(state == 1){
            			state = 0;
            		}            		
            	}
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
		});
		
		addMouseMotionListener(new MouseMotionAdapter() {
			// Sizes the chosen shape from the cursor only while state is 1.
			public void mouseMoved(MouseEvent e) {
				if(itemToPlace.equals("RAY1") || itemToPlace.equals("RAY2")){
            		CollisionRay ray = itemToPlace.equals("RAY2") ? ray2 : ray1;
            		if(state == 1){
            			// Direction is the vector from start to cursor, not normalised here: start
            			// (100,100) and cursor (130,140) give (30,40).
            			ray.direction[0] = e.getX() - ray.startingPoint[0];
            			ray.direction[1] = e.getY() - ray.startingPoint[1];
            		}            		
            	}else if(itemToPlace.equals("CIRCLE1") || itemToPlace.equals("CIRCLE2")){
            		CollisionCircle circle = itemToPlace.equals("CIRCLE2") ? circle2 : circle1;
            		if(state == 1){
            			double center[] = circle.getPosition();
            			// Distance from centre to cursor: centre (100,100), cursor (130,140) gives
            			// sqrt(900+1600) = 50.
            			double radius = Math.sqrt(Math.pow(center[0]-e.getX(),2) + Math.pow(center[1]-e.getY(),2));
            			circle.setRadius(radius);
            		}
            	}else if(itemToPlace.equals("BOX1") || itemToPlace.equals("BOX2")){
            		CollisionAABBBox box = itemToPlace.equals("BOX2") ? box2 : box1;
            		if(state == 1){
            			double center[] = box.getPosition();
            			// Absolute differences keep the size non-negative on either side of the
            			// anchor: anchor (200,200), cursor (180,260) gives (20,60).
            			box.setDimension(Math.abs(e.getX()-center[0]), Math.abs(e.getY()-center[1]));
            		}
            	}
			}
		});
	}
	
	/**
	 * Synchronized with paint, so a repaint never iterates the lists while they are cleared and
	 * refilled. Clearing first means each frame shows only current contacts.
	 */
	private synchronized void update(){
		collisionResults.clear();
		collisionPoints.clear();
		// Each ray is checked against both circles and both boxes, eight checks in all.
		RaltaNor.checkRayVsObject(circle1,ray1,collisionPoints);
		RaltaNor.checkRayVsObject(box1,ray1,collisionPoints);
		
		RaltaNor.checkRayVsObject(circle1,ray2,collisionPoints);
		RaltaNor.checkRayVsObject(box1,ray2,collisionPoints);
		
		RaltaNor.checkRayVsObject(circle2,ray1,collisionPoints);
		RaltaNor.checkRayVsObject(box2,ray1,collisionPoints);
		
		RaltaNor.checkRayVsObject(circle2,ray2,collisionPoints);
		RaltaNor.checkRayVsObject(box2,ray2,collisionPoints);
		
		
		CollisionResults cr;
		// Six pairs among circles and boxes; a pair is kept only when the check returns non-null.
		cr = RaltaNor.checkCollision(circle1, circle2);

		if(cr!=null)
			collisionResults.add(cr);
		
		
		cr = RaltaNor.checkCollision(circle1, box1);

		if(cr!=null)
			collisionResults.add(cr);
		
		
		cr = RaltaNor.checkCollision(circle1, box2);

		if(cr!=null)
			collisionResults.add(cr);
		
		cr = RaltaNor.checkCollision(circle2, box1);

		if(cr!=null)
			collisionResults.add(cr);
		
		cr = RaltaNor.checkCollision(circle2, box2);

		if(cr!=null)
			collisionResults.add(cr);
		
		cr = RaltaNor.checkCollision(box2, box1);

		if(cr!=null)
			collisionResults.add(cr);

	}

	/**
	 * repaint only schedules painting; Swing later calls paint on its event thread.
	 */
	private void render(){
		frame.repaint();
	}
	
	public synchronized void paint(Graphics g){
		super.paint(g);

		double[] view ={0,0};
		
		
		ray1.draw(g,view);
		ray2.draw(g,view);
		
		
		circle1.draw(g,view);		
		circle2.draw(g,view);		
		
		box1.draw(g,view);
		box2.draw(g,view);


		g.setColor(Color.red);
		for(int i=0;i<collisionPoints.size();i++){
			
			double[] v = collisionPoints.get(i);
			// A 3x3 square centred on the hit point, hence the -1 shift.
			g.fillRect((int)v[0]-1,(int)v[1]-1,3,3);
		}
		
		for(int i=0;i<collisionResults.size();i++){
			
			CollisionResults v = collisionResults.get(i);
			// Line from the contact point along the normal scaled by penetration, still in red:
			// point (10,10), normal (1,0), penetration 5 ends at (15,10).
			g.drawLine((int)v.collisionPoint[0], (int)v.collisionPoint[1],
					(int)(v.collisionPoint[0] + v.collisionNormal[0]*v.collisionPenetration),
					(int)(v.collisionPoint[1] + v.collisionNormal[1]*v.collisionPenetration));
		}
	}
	
	
	
    public static void main(String[] args){
    	
    	C2DMain main = new C2DMain();
    	try{
    		main.init();
    		// Loops until an exception, which is printed and ends the loop.
    		while(true){
    			main.update();
    			main.render();
				Thread.sleep(50);
    		}		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	
}
