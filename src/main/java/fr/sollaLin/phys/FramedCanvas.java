/*
 * Provides a fixed-size drawing surface inside its own window, drawn with simple primitives into a
 * two-buffer strategy. The constructor sizes the canvas, packs it into a non-resizable frame from
 * the stored width and height, shows it, and only then creates the buffers, because a buffer
 * strategy needs a displayable component. Drawing calls go to the back buffer's graphics and stay
 * hidden until a repaint runs update, which shows the buffer and fetches new graphics. The current
 * colour is kept in a field so that it carries over to each new graphics object.
 */
package fr.sollaLin.phys;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Something to draw like in JavaME programmation : only primitives and
 * double-buffered ; displayed in a frame.
 *
 */
public class FramedCanvas extends Canvas {
    
    private JFrame theFrame = null;
    
    private int width;
    private int height;
    
    private BufferStrategy backing;
    private Graphics backingGraphics;
    
    private Color fgColor = Color.BLACK;
    private Color bgColor;
    
    
    /**
     * Before the frame exists the canvas is not displayable, so setSize only records the size here
     * and builds no buffers.
     */
    public FramedCanvas(int width, int height) {
        setSize(width,height);
        if (theFrame != null) return;
        theFrame = new JFrame("Dessin");
        theFrame.setResizable(false);
        theFrame.getContentPane().add(this);
        theFrame.pack();
        theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        theFrame.setVisible(true);
        createBackingStore();
        // The background follows the look and feel's panel colour, with white if there is none.
        bgColor = UIManager.getColor("Panel.background");
        if (bgColor == null) bgColor = Color.WHITE;
    }
    
    public FramedCanvas(int width, int height, Color c) {
	this(width, height);
	// Overrides the default background chosen by the other constructor.
	bgColor = c;
    }
    
    public void setSize(int width, int height) {
	super.setSize(width,height);
        /* Keep the size for getPreferredSize() and clearArea() */
        this.width = width;
        this.height = height;
        // Once on screen, a resize rebuilds the two buffers to the new size and the frame follows.
        if (isDisplayable()) {
            createBackingStore();
            theFrame.pack();
        }
    }
    
    
    /**
     * Creates the double buffer and fetches its drawing graphics.
     */
    private void createBackingStore() {
        createBufferStrategy(2);
        backing = getBufferStrategy();
        backingGraphics = backing.getDrawGraphics();
        backingGraphics.setColor(fgColor);
    }
    
    
    public Dimension getPreferredSize() { 
        return new Dimension(width, height);
    }
    
    
    /**
     * Painting does the same as update, so a system repaint shows the back buffer rather than
     * clearing the canvas.
     */
    public void paint(Graphics g) {
        update(g);
    }
    
    
    public void update(Graphics g) {
        /*
         * Shows the back buffer, then fetches fresh graphics for further drawing.
         */
        
        if (backing == null) createBackingStore();
        
        if (backing.contentsRestored())
            System.err.println("backing buffer contents restored");
        
        backing.show();
        
        if (backing.contentsLost())
            System.err.println("backing buffer contents lost");
        
        // A shown buffer's graphics are not reused, so new ones are fetched and given the kept
        // foreground colour.
        backingGraphics = backing.getDrawGraphics();
        backingGraphics.setColor(fgColor);
    }
    
    
    public void drawLine(int x1, int y1, int x2, int y2) {
        // Drawing before the buffers exist does nothing.
        if (backingGraphics == null) return;
        backingGraphics.drawLine(x1,y1,x2,y2);
    }
    
    public void drawPoint(int x, int y) {
        // A line from a point to itself colours one pixel.
        drawLine(x,y,x,y);
    }
    
    
    public void setColor(Color c) {
        // Kept even without graphics, so the colour applies once update fetches them.
        fgColor = c;
        if (backingGraphics == null) return;
        backingGraphics.setColor(c);
    }
    
    
    public void setColor(int r, int g, int b) {
        fgColor = new Color(r,g,b);
        if (backingGraphics == null) return;
        backingGraphics.setColor(fgColor);
    }
    
    
    public void setGray(int g) {
        setColor(g,g,g);
    }
    
    
    public Color getColor() {
        return fgColor;
    }
    
    
    public void clearArea() {
        if (backingGraphics == null) return;
        backingGraphics.setColor(bgColor);
        // Covers the whole canvas at its last set size, for example 0,0 to 300×200 for a 300 by
        // 200 canvas.
        backingGraphics.fillRect(0,0,width,height);
        /* Leave color as it was */
        backingGraphics.setColor(fgColor);
    }
    
    public Graphics getBackingGraphics() {
        return backingGraphics;
    }	
    
    /* Hides and disposes the frame. */
    public void discard() {
        if (theFrame == null) return;
        theFrame.setVisible(false);
        theFrame.dispose();
        theFrame = null;
    }
    
    public static void sleep(int t) {
        try {
            // An interruption ends the wait early with no error.
            Thread.sleep(t);
        } catch (InterruptedException e) { 
            /* ignore */
        }
    }
}
