package fr.sollaLin.phys;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * Programme d'élève lancé dans une JVM fille par ESTest : lit un symbole puis un entier au clavier,
 * les écrit et quitte par ES.exit. Avec l'argument "fermer", ferme le dialogue d'erreur de ES.
 */
public class ProgrammeEnfant {

    public static void main(String[] args) {
        if (args.length > 0) new Thread(ProgrammeEnfant::fermerDialogue).start();
        ES.print(ES.readToken() + " ");
        ES.println(ES.stringToInt(ES.readLine()));
        ES.exit();
    }

    private static void fermerDialogue() {
        while (true) {
            FramedCanvas.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                            new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        }
    }
}
