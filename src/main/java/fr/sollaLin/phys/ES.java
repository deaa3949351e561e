package fr.sollaLin.phys;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Fournit les moyens effectuer une console simple (lecture d'entrées clavier à la demande et écriture de sorties dans la sortie standard) et des dialogues de saisie ainsi que d'affichage
 */
public class ES 	{
    
    static Frame frame = GraphicsEnvironment.isHeadless() ? null : new Frame();
    /**  Flux d'entree. */
    static LineNumberReader input = new LineNumberReader(new InputStreamReader(System.in));
    static StringTokenizer tokenizer = null;
    
    /**
     *  Renvoie le texte saisi au clavier, après avoir appuyé sur retour.
     *  @return la chaine de caracteres saisie
     */
    public static String readLine() {
        try {
            return input.readLine();
        } catch (IOException e) {
            yaErreur("Erreur lors de la lecture de l'entr\u221a\u00a9e standard.", e);
            return null;
        }
    }
    
    
    /**
     *  Renvoie un symbole (chaine de caracteres sans espace) saisi au clavier, après avoir appuyé sur retour, sans se préoccuper de ce qui a été saisi auparavant sur la même ligne (cf {@link #readLine readLine}) et en ignorant ce qui est saisi après un espace (ou une tabulation).
     *  @return la chaine de caracteres saisie
     *  @see #readLine
     */
    public static String readToken() {
        // Each call reads a new line and drops what follows its first token; blank lines are skipped.
        // At the end of the input, null as readLine.
        do {
            String ligne = readLine();
            if (ligne == null) return null;
            tokenizer = new StringTokenizer(ligne);
        } while (!tokenizer.hasMoreTokens());
        return tokenizer.nextToken();
    }
    
    
    public static void print(Object o) {
        System.out.print(o);
    }
    
    
    public static void println(Object o) {
        System.out.println(o);
    }
    
    
    public static void print(String s) {
        System.out.print(s);
    }
    
    public static void println(String s) {
        System.out.println(s);
    }
    
    public static void messageDialog(String message) {
        try {
            JOptionPane.showMessageDialog(null, message);
        } catch (HeadlessException e) {
            yaErreur("Erreur: pas d'\u221a\u00a9cran graphique ?\nLe message suivant n'a pas pu \u221a\u2122tre affich\u221a\u00a9 dans un dialogue:\n" + message, e);
        }
    }
    
    
    public static String inputDialog(String message, Object valeurParDefaut) {
        try {
            // Null when the user cancels, or after a headless failure the user chose to continue
            // past.
            return JOptionPane.showInputDialog(null, message, valeurParDefaut);
        } catch (HeadlessException e) {
            yaErreur("Erreur: pas d'\u221a\u00a9cran graphique ?\nLa question suivante n'a pas pu \u221a\u2122tre pos\u221a\u00a9e dans un dialogue:\n" + message, e);
            return null;
        }
    }
    
    
    public static boolean confirmDialog(String message) {
        boolean rep = false;
        try {
            rep = (JOptionPane.showConfirmDialog(null,
                    message,
                    "Question...",
                    JOptionPane.YES_NO_OPTION)
                    ==
                    JOptionPane.YES_OPTION);
        } catch (HeadlessException e) {
            yaErreur("Erreur: pas d'\u221a\u00a9cran graphique ?\nLa question suivante n'a pas pu \u221a\u2122tre pos\u221a\u00a9e dans un dialogue:\n" + message, e);
        }
        // False as well when the dialog is closed without an answer or could not be shown.
        return rep;
    }
    
    
    /**
     * On failure, null input included, these conversions return 0 after yaErreur. Check
     * erreurSurvenue to tell that 0 from a real input of 0.
     */
    public static double stringToDouble(String symbole) {
        try {
            return Double.parseDouble(symbole);
        } catch (Exception e) {
            yaErreur("Erreur \u221a\u2020 la conversion en (double) de: "+symbole, e);
            return 0;
        }
    }
    
    
    public static float stringToFloat(String symbole) {
        try {
            return Float.parseFloat(symbole);
        } catch (Exception e) {
            yaErreur("Erreur \u221a\u2020 la conversion en (float) de: "+symbole, e);
            return 0;
        }
    }
    
    
    public static int stringToInt(String symbole) {
        try {
            return Integer.parseInt(symbole);
        } catch (Exception e) {
            yaErreur("Erreur \u221a\u2020 la conversion en (int) de: "+symbole, e);
            return 0;
        }
    }
    
    
    public static long stringToLong(String symbole) {
        try {
            return Long.parseLong(symbole);
        } catch (Exception e) {
            yaErreur("Erreur \u221a\u2020 la conversion en (long) de: "+symbole, e);
            return 0;
        }
    }
    
    static boolean erreur = false;
    
    /**
     * Propose d'arreter l'application si on peut afficher des dialogues
     * (et donc doit proposer de continuer si l'utilisateur en est d'accord)
     *
     */
    static void yaErreur(String message, Exception e) {
        System.err.println(message);
        e.printStackTrace();
        // Without a display there is nobody to ask, so any error ends the program.
        if (GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadless())
            System.exit(1);
        else {
            int rep=JOptionPane.NO_OPTION; /* JOptionPane.showConfirmDialog doit avorter avec une exception si on n'a pas d'écran */
            try {
                rep = JOptionPane.showConfirmDialog(frame,
                        message
                        +"\n\nContinuer le programme ?",
                        "Erreur survenue",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE);
            } catch (HeadlessException he) {
            }
            // Only Yes goes on: No, a closed dialog or one that could not be shown end the program.
            if (rep != JOptionPane.YES_OPTION)
                System.exit(1);
        }
        // Reached only when the user chose to continue; callers learn of it through
        // erreurSurvenue.
        erreur = true;
    }
    
    /** Signale si une erreur est survenue depuis le dernier #erreurSurvenue.
     */
    public static boolean erreurSurvenue() {
        // Read and reset, so each error is reported to a single call of erreurSurvenue.
        boolean e = erreur;
        erreur = false;
        return e;
    }

    /** Quitte proprement
     */
    public static void exit() {
    	try {
			// The input stream is closed before exiting with status 0.
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	System.exit(0);
    }
}
