/*
 * Checks FramedCanvas by reading real screen pixels with java.awt.Robot, so it needs a display.
 * Each test opens a canvas in its own window and waits through attendre for Swing to show it. It
 * then draws, pushes the drawing out with update, repaint or paint, and reads pixels back with
 * ecran. fermer discards the window after each test.
 */
package fr.sollaLin.phys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Tests de FramedCanvas, lus à l'écran par java.awt.Robot. */
class FramedCanvasTest {

    /**
     * Colour expected on screen after setGray(128).
     */
    private static final Color GRIS = new Color(128, 128, 128);

    private FramedCanvas toile;

    @AfterEach
    void fermer() {
        // toile is null when a test failed before creating its canvas.
        if (toile != null) toile.discard();
    }

    /** Laisse le fil de Swing finir d'afficher la fenêtre, qui repeint la toile de son côté. */
    private static Robot attendre() throws Exception {
        Robot robot = new Robot();
        // waitForIdle drains pending Swing events, and the extra delay covers repainting that
        // happens afterwards.
        robot.waitForIdle();
        robot.delay(300);
        return robot;
    }

    /** Couleur à l'écran du point (x, y) de la toile, une fois l'affichage fait. */
    private Color ecran(int x, int y) throws Exception {
        // Canvas coordinates are offset by the canvas's screen origin.
        Point origine = toile.getLocationOnScreen();
        return attendre().getPixelColor(origine.x + x, origine.y + y);
    }

    @Test
    void ouvreUneFenetreDeLaTailleEtDuFondDemandes() throws Exception {
        toile = new FramedCanvas(120, 80, Color.BLUE);
        attendre();
        // clearArea fills with the background given to the constructor; (119, 79) is the last
        // pixel of a 120x80 area.
        toile.clearArea();
        toile.update(null);
        assertEquals("Dessin", ((JFrame) SwingUtilities.getWindowAncestor(toile)).getTitle());
        assertEquals(new Dimension(120, 80), toile.getSize());
        assertEquals(Color.BLUE, ecran(119, 79));
    }

    @Test
    void dessineDansLaCouleurChoisieAussiApresUpdate() throws Exception {
        toile = new FramedCanvas(200, 100, Color.WHITE);
        attendre();
        toile.clearArea();
        // Drawn before any setColor, so black is expected as the default colour.
        toile.drawLine(0, 5, 199, 5);
        toile.setColor(Color.RED);
        toile.drawLine(0, 10, 199, 10);
        toile.update(null);
        assertEquals(Color.BLACK, ecran(100, 5));
        assertEquals(Color.RED, ecran(100, 10));
        // Red stays the current colour after update.
        toile.drawLine(0, 20, 199, 20);
        toile.setColor(0, 0, 255);
        toile.drawPoint(50, 30);
        toile.setGray(128);
        // Drawing straight on the backing Graphics also uses gray: fillRect covers 60 to 64, so
        // (62, 32) is inside it.
        toile.getBackingGraphics().fillRect(60, 30, 5, 5);
        toile.repaint();
        assertEquals(Color.RED, ecran(100, 20));
        assertEquals(Color.BLUE, ecran(50, 30));
        assertEquals(GRIS, ecran(62, 32));
        // clearArea erases the earlier lines but keeps gray as the current colour for the next
        // line.
        toile.clearArea();
        toile.drawLine(0, 50, 199, 50);
        toile.paint(null);
        assertEquals(Color.WHITE, ecran(100, 10));
        assertEquals(GRIS, ecran(100, 50));
    }

    @Test
    void suitUnChangementDeTaille() throws Exception {
        toile = new FramedCanvas(100, 80, Color.WHITE);
        attendre();
        toile.setSize(200, 150);
        attendre();
        toile.setColor(Color.RED);
        toile.clearArea();
        // This line lies beyond the first 100x80 size, so it shows only if the drawing area
        // followed setSize.
        toile.drawLine(150, 145, 199, 145);
        toile.update(null);
        assertEquals(Color.RED, ecran(190, 145));
        assertEquals(Color.WHITE, ecran(190, 100));
    }

    @Test
    void sleepMetEnPause() {
        long debut = System.nanoTime();
        FramedCanvas.sleep(100);
        // 100 ms is 100_000_000 ns.
        assertTrue(System.nanoTime() - debut >= 100_000_000L);
    }

    @Test
    void discardFermeLaFenetreUneSeuleFois() {
        toile = new FramedCanvas(50, 50);
        Window fenetre = SwingUtilities.getWindowAncestor(toile);
        toile.discard();
        assertFalse(fenetre.isDisplayable());
        // A second discard must not throw.
        toile.discard();
    }
}
