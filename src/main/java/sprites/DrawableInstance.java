/*
 * Places one drawing of a shared DrawableCore on screen, holding its own position, anchor, scale,
 * visibility, child list and animation state. playAnimation gets an AnimationInstance from
 * AnimationManager by core name and animation name, and stores it as the one-shot action or as the
 * loop. update advances both and drops a finished action. render picks the frame from the action,
 * else the loop, else the forced frame. It draws that cell of the core's texture through Screen's
 * graphics context, then renders each child with a view shifted by this instance's position minus
 * its anchor.
 */
package sprites;

import animation.AnimationCore;
import animation.AnimationInstance;
import animation.AnimationManager;

import debug.Log;

import engine.screens.Screen;

import exception.AnimationException;

import java.util.ArrayList;
import java.util.List;

import vector.Vector2D;

public class DrawableInstance {

    /**
     * Reports animation names that AnimationManager could not resolve.
     */
    private Log log = Log.getLogger(this.getClass());
    /**
     * Source of texture, frame grid and name; several instances may point at the same core, so
     * changes to it show in all of them.
     */
    protected DrawableCore _refDrawableCore;
    /**
     * In unscaled units: render subtracts the anchor and the animation offset from it before
     * applying scale and adding the view.
     */
    protected Vector2D _position;
    /**
     * Subtracted from position, so this point of the frame lands on the position.
     */
    protected Vector2D _anchorPoint;
    protected double _rotation;
    /**
     * Multiplies both the placed position and the frame size in render, so scaling also moves the
     * drawing away from the view origin.
     */
    protected Vector2D _scale;
    /**
     * Looping animation; it keeps advancing in update even while an action plays, but it is drawn
     * only when no action is set.
     */
    protected AnimationInstance _currentLoop;
    /**
     * One-shot animation; it is drawn in preference to the loop and cleared by update once it is
     * over.
     */
    protected AnimationInstance _currentAction;
    private int _forcedNumFrame; // Nro of frame to draw when no action or loop is playing
    private boolean _visible;
    /**
     * Drawn after this instance in list order, so later children cover earlier ones.
     */
    private ArrayList<DrawableInstance> _children;
    private String _name;

    //------------------------------------------------------------------------------
    public DrawableInstance() {
        // Leaves the core null, so setParent must come before any size, animation or render call.
        _position = new Vector2D(0, 0);
        _anchorPoint = new Vector2D(0, 0);
        _scale = new Vector2D(1, 1);
        _forcedNumFrame = 0;
        _visible = true;
        _children = new ArrayList<DrawableInstance>();
    }

    //------------------------------------------------------------------------------
    public DrawableInstance(DrawableCore parent) {
        this._refDrawableCore = parent;
        _position = new Vector2D(0, 0);
        _anchorPoint = new Vector2D(0, 0);
        _scale = new Vector2D(1, 1);
        _visible = true;
        _children = new ArrayList<DrawableInstance>();
    }

    //------------------------------------------------------------------------------
    public void setName(String name) {
        this._name = name;
    }

    //------------------------------------------------------------------------------
    public String getName() {
        return this._name;
    }

    //------------------------------------------------------------------------------
    public void setParent(DrawableCore parent) {
        this._refDrawableCore = parent;
    }

    //------------------------------------------------------------------------------
    public DrawableCore getCore() {
        return this._refDrawableCore;
    }

    //------------------------------------------------------------------------------
    public Vector2D getPosition() {
        return _position;
    }

    //------------------------------------------------------------------------------
    public void setPosition(Vector2D position) {
        // Stores the caller's vector itself, so later setX and setY calls change that same object.
        this._position = position;
    }

    //------------------------------------------------------------------------------
    public double getRotation() {
        return _rotation;
    }

    //------------------------------------------------------------------------------
    public void setRotation(double radians) {
        this._rotation = radians;
    }

    //------------------------------------------------------------------------------
    public void setScaleX(double scale) {
        // The scale vector is created per instance and never handed out, so this changes only this
        // instance.
        this._scale._x = scale;
    }

    //------------------------------------------------------------------------------
    public void setScaleY(double scale) {
        this._scale._y = scale;
    }

    //------------------------------------------------------------------------------
    public void setScale(double scale) {
        this.setScaleX(scale);
        this.setScaleY(scale);
    }

    //------------------------------------------------------------------------------
    public double getScaleX() {
        return _scale._x;
    }

    //------------------------------------------------------------------------------
    public double getScaleY() {
        return _scale._y;
    }

    //------------------------------------------------------------------------------
    public double getX() {
        return this._position._x;
    }

    //------------------------------------------------------------------------------
    public double getY() {
        return this._position._y;
    }

    //------------------------------------------------------------------------------
    public void setX(double x) {
        this._position._x = x;
    }

    //------------------------------------------------------------------------------
    public void setY(double y) {
        this._position._y = y;
    }

    //------------------------------------------------------------------------------
    public Vector2D getAnchorPoint() {
        return _anchorPoint;
    }

    //------------------------------------------------------------------------------
    public void setAnchorPoint(Vector2D point) {
        // Stored by reference like the position, so changing the caller's vector moves the
        // drawing.
        this._anchorPoint = point;
    }

    //------------------------------------------------------------------------------
    public int getWidth() {
        // Whole sprite width from the core, not the frame width that render uses.
        return _refDrawableCore.getSpriteWidth();
    }

    //------------------------------------------------------------------------------
    public int getHeight() {
        return _refDrawableCore.getSpriteHeight();
    }

    //------------------------------------------------------------------------------
    public int getFrameSizeWidth() {
        return _refDrawableCore.getFrameSizeWidth();
    }

    //------------------------------------------------------------------------------
    public int getFrameSizeHeight() {
        return _refDrawableCore.getFrameSizeHeight();
    }

    //------------------------------------------------------------------------------
    public void setVisible(boolean value) {
        this._visible = value;
    }

    //------------------------------------------------------------------------------
    public boolean getVisible() {
        return this._visible;
    }

    //------------------------------------------------------------------------------
    public int getNumChildren() {
        return _children.size();
    }

    //------------------------------------------------------------------------------
    public void addChild(DrawableInstance child) {
        // There is no duplicate check, so a child added twice is rendered twice.
        _children.add(child);
    }

    //------------------------------------------------------------------------------
    public void addChild(int position, DrawableInstance child) {
        // The index must lie from 0 to the child count, else ArrayList throws
        // IndexOutOfBoundsException.
        _children.add(position, child);
    }

    //------------------------------------------------------------------------------
    public DrawableInstance getChildAt(int position) {
        return _children.get(position);
    }

    //------------------------------------------------------------------------------
    public DrawableInstance removeChildAt(int position) {
        return _children.remove(position);
    }

    //------------------------------------------------------------------------------
    public void removeChildren() {        
        _children.clear();
    }

    //------------------------------------------------------------------------------
    public List<DrawableInstance> getChildrenByName(String name) {
        // Searches direct children only; a null name returns an empty list, and children with no
        // name never match.
        ArrayList<DrawableInstance> result = new ArrayList<DrawableInstance>();

        if (name == null) {
            return result;
        }

        for (DrawableInstance child : _children) {
            if (name.equals(child._name)) {
                result.add(child);
            }
        }

        return result;
    }

    //------------------------------------------------------------------------------
    public void update(int millis) {
        // The action is advanced and, once over, cleared in the same call, so the next render
        // falls back to the loop or the forced frame.
        if (_currentAction != null) {
            _currentAction.update(millis);

            if (_currentAction.isOver()) {
                _currentAction = null;
            }
        }

        if (_currentLoop != null) {
            _currentLoop.update(millis);
        }
    }

    //------------------------------------------------------------------------------
    public void playAnimation(String animationName) {
        // The lookup is keyed by the core's name, so animations must be registered under the
        // sprite's name; a null core throws NullPointerException here.
        AnimationInstance ai = AnimationManager.getInstance().createAnimationInstance(_refDrawableCore.getName(), animationName);

        if (ai == null) {
            // Logs the error and returns with the current action and loop left as they were.
            log.error("Animation " + animationName + " not found!", new AnimationException());
            return;
        }

        // An action plays once, anything else loops
        if (ai.getCore().getType() == AnimationCore.TYPE_ACTION) {
            // A new action replaces one still running; the loop is untouched.
            _currentAction = ai;
            _currentAction.start();
        } else {
            _currentLoop = ai;
            _currentLoop.start();
        }
    }

    //------------------------------------------------------------------------------
    public String getAnimationName() {
        // The action's name wins when both an action and a loop are set.
        String result = getActionName();

        if (result == null) {
            result = getLoopName();
        }

        return result;
    }

    //------------------------------------------------------------------------------
    public String getActionName() {
        if (_currentAction == null) {
            return null;
        }
        return _currentAction.getCore().getName();
    }

    //------------------------------------------------------------------------------
    public String getLoopName() {
        if (_currentLoop == null) {
            return null;
        }
        return _currentLoop.getCore().getName();
    }

    //------------------------------------------------------------------------------
    public int getAnimationTime(String animationName) {
        // The action is checked before the loop, so when both share the name the action's time is
        // returned; -1 means neither matches.
        if (_currentAction != null && _currentAction.getCore().getName().equals(animationName)) {
            return _currentAction.getActualTime();
        }

        if (_currentLoop != null && _currentLoop.getCore().getName().equals(animationName)) {
            return _currentLoop.getActualTime();
        }

        return -1;
    }

    //------------------------------------------------------------------------------
    public boolean isAnimationPlaying(String animationName) {
        return (_currentAction != null && _currentAction.getCore().getName().equals(animationName))
                || (_currentLoop != null && _currentLoop.getCore().getName().equals(animationName));
    }

    //------------------------------------------------------------------------------
    public void setForcedNumFrame(int num) {
        _forcedNumFrame = num;
    }

    //------------------------------------------------------------------------------
    public void render(double view[], boolean inverse, boolean inverseY) {
        // An invisible instance skips its children as well.
        if (_visible) {
            // Frame priority is the action, then the loop, then the forced frame, whose offsets
            // stay 0.
            int numFrame = _forcedNumFrame;
            int positionOffset[] = {0, 0};

            if (_currentAction != null) {
                numFrame = _currentAction.getActualFrame();
                positionOffset[0] = _currentAction.getXOffset();
                positionOffset[1] = _currentAction.getYOffset();
            } else if (_currentLoop != null) {
                numFrame = _currentLoop.getActualFrame();
                positionOffset[0] = _currentLoop.getXOffset();
                positionOffset[1] = _currentLoop.getYOffset();
            }

            int coords[] = _refDrawableCore.getCoords(numFrame);
            // With position (100, 50), anchor (16, 16), offset (0, 0), scale 2 and view (10, 20),
            // start x is (100-16-0)*2+10 = 178 and start y is (50-16)*2+20 = 88. A 32 by 32 frame
            // then ends at 242 and 152. The int casts truncate toward zero.
            int posXStart = (int) ((_position._x - _anchorPoint._x - positionOffset[0]) * _scale._x + view[0]);
            int posYStart = (int) ((_position._y - _anchorPoint._y - positionOffset[1]) * _scale._y + view[1]);
            int posXEnd = (int) (posXStart + _refDrawableCore.getFrameSizeWidth() * _scale._x);
            int posYEnd = (int) (posYStart + _refDrawableCore.getFrameSizeHeight() * _scale._y);

            // Swapping the destination corners makes drawImage mirror the frame horizontally
            // within the same box.
            if (inverse) {
                int aux = posXStart;
                posXStart = posXEnd;
                posXEnd = aux;
            }

            if (inverseY) {
                int aux = posYStart;
                posYStart = posYEnd;
                posYEnd = aux;
            }

            // The source box comes from getCoords, with column numFrame % nx and row numFrame /
            // nx; with 4 frames across and 32-pixel frames, frame 6 starts at (64, 32).
            Screen.getContext().drawImage(_refDrawableCore.getTexture(), posXStart, posYStart, posXEnd, posYEnd,
                    coords[0], coords[1], coords[0] + _refDrawableCore.getFrameSizeWidth(), coords[1] + _refDrawableCore.getFrameSizeHeight(), null);

            int childrenCount = _children.size();

            // calculate the view that must be passed to children:
            double newView[] = {view[0] + _position._x - _anchorPoint._x, view[1] + _position._y - _anchorPoint._y};
            for (int i = 0; i < childrenCount; i++) {
                _children.get(i).render(newView, inverse, inverseY);
            }
        }
    }

    //------------------------------------------------------------------------------
    public void render(double view[]) {
        // Draws without flipping on either axis.
        render(view, false);
    }

    //------------------------------------------------------------------------------
    public void render(double view[], boolean inverse) {
        // Flips horizontally when asked, never vertically.
        render(view, inverse, false);
    }
}
