/*
 * Exercises ES console input and output, text-to-number conversion and its dialogs. In-process
 * tests swap ES.input or System.out directly. Error paths that end the program run ProgrammeEnfant
 * in a child JVM through lancer, which feeds a temp file as keyboard input and captures output
 * files that lire reads back. Dialog tests call repondre before the blocking ES call, so a
 * background task can answer the modal dialog on the Swing thread.
 */
package fr.sollaLin.phys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests de ES : console, conversions et dialogues ; les dialogues demandent un écran. */
class ESTest {

    private static final String ENFANT = ProgrammeEnfant.class.getName();
    /**
     * JVM option forcing AWT headless mode, so no dialog can be shown in the child.
     */
    private static final String SANS_ECRAN = "-Djava.awt.headless=true";

    /**
     * A fresh directory for each test, holding the files entree, sortie and erreurs used by lancer
     * and lire.
     */
    @TempDir
    Path dossier;

    @Test
    void litSymbolesEtLignes() {
        // ES.input is a static field, so this replaces keyboard input for every later ES read in
        // this JVM.
        ES.input = new LineNumberReader(new StringReader("12 34\n\n  56 78\nune ligne\n"));
        assertEquals("12", ES.readToken());
        // Expects readToken to drop the rest of the line (34) and skip the blank line before
        // returning 56.
        assertEquals("56", ES.readToken());
        assertEquals("une ligne", ES.readLine());
        // At end of input readToken returns null rather than throwing.
        assertNull(ES.readToken());
    }

    @Test
    void printNeTerminePasLaLigne() {
        PrintStream console = System.out;
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sortie, true));
        try {
            ES.print("x = ");
            ES.print((Object) 1);
            ES.println(2.5);
            ES.println("fin");
        } finally {
            System.setOut(console);
        }
        String fin = System.lineSeparator();
        // The pieces are not separated: 'x = ', '1' and '2.5' join into 'x = 12.5', and only
        // println adds the platform separator.
        assertEquals("x = 12.5" + fin + "fin" + fin, sortie.toString());
    }

    @Test
    void convertitLesTextesValides() {
        assertEquals(1.5, ES.stringToDouble("1.5"));
        assertEquals(-2.25f, ES.stringToFloat("-2.25"));
        assertEquals(42, ES.stringToInt("42"));
        assertEquals(12345678901L, ES.stringToLong("12345678901"));
        assertFalse(ES.erreurSurvenue());
    }

    @Test
    void sansEcranLitEcritEtQuitte() throws Exception {
        // Input 'a b' then '42': readToken yields 'a' and drops 'b', readLine yields '42', and
        // ES.exit ends with status 0.
        assertEquals(0, lancer("a b\n42\n", SANS_ECRAN, ENFANT));
        assertEquals("a 42" + System.lineSeparator(), lire("sortie"));
    }

    @Test
    void texteInvalideSansEcranTermineLeProgramme() throws Exception {
        // In headless mode 'zut' cannot be confirmed in a dialog, so the child is expected to stop
        // with status 1.
        assertEquals(1, lancer("a\nzut\n", SANS_ECRAN, ENFANT));
        String erreurs = lire("erreurs");
        assertTrue(erreurs.contains("zut") && erreurs.contains("NumberFormatException"), erreurs);
    }

    @Test
    void texteInvalideContinueSurOui() {
        // This is started before the blocking call, because the modal dialog holds this thread
        // until it is answered.
        repondre(p -> p.setValue(JOptionPane.YES_OPTION));
        assertEquals(0, ES.stringToInt("zut"));
        assertTrue(ES.erreurSurvenue());
        // Reading the flag clears it, so a second call reports false.
        assertFalse(ES.erreurSurvenue());
    }

    @Test
    void texteInvalideEtDialogueFermeTermineLeProgramme() throws Exception {
        // The child is not headless here: its own thread closes the error dialog, and the child
        // must then end with status 1.
        assertEquals(1, lancer("a\nzut\n", ENFANT, "fermer"));
    }

    @Test
    void messageDialog() throws Exception {
        CompletableFuture<JOptionPane> dialogue = repondre(p -> p.setValue(JOptionPane.OK_OPTION));
        ES.messageDialog("Bonjour");
        assertEquals("Bonjour", dialogue.get(5, TimeUnit.SECONDS).getMessage());
    }

    @Test
    void inputDialog() throws Exception {
        CompletableFuture<JOptionPane> dialogue = repondre(p -> {
            // The typed text is set before the value, because the dialog closes as soon as its
            // value changes.
            p.setInputValue("tapé");
            p.setValue(JOptionPane.OK_OPTION);
        });
        assertEquals("tapé", ES.inputDialog("Nom ?", "défaut"));
        assertEquals("défaut", dialogue.get(5, TimeUnit.SECONDS).getInitialSelectionValue());
        // Cancel makes inputDialog return null.
        repondre(p -> p.setValue(JOptionPane.CANCEL_OPTION));
        assertNull(ES.inputDialog("Nom ?", "défaut"));
    }

    @Test
    void confirmDialog() {
        repondre(p -> p.setValue(JOptionPane.YES_OPTION));
        assertTrue(ES.confirmDialog("Oui ?"));
        repondre(p -> p.setValue(JOptionPane.NO_OPTION));
        assertFalse(ES.confirmDialog("Non ?"));
    }

    /** Depuis un autre fil, attend le dialogue que ES ouvre et lui donne la réponse dans le fil de Swing. */
    private static CompletableFuture<JOptionPane> repondre(Consumer<JOptionPane> reponse) {
        // Runs in the common pool, polling every 100 ms for a showing JDialog; the loop ends only
        // when one is found.
        return CompletableFuture.supplyAsync(() -> {
            while (true) {
                FramedCanvas.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) {
                        // Takes the first component of the dialog's content pane as its
                        // JOptionPane.
                        JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        FramedCanvas.sleep(100);
                        // The answer is applied on the Swing thread, where Swing components must
                        // be changed.
                        SwingUtilities.invokeLater(() -> reponse.accept(p));
                        return p;
                    }
            }
        });
    }

    /** Lance une JVM fille sur les classes compilées, l'entrée donnée au clavier ; renvoie son statut. */
    private int lancer(String entree, String... commande) throws Exception {
        Files.write(dossier.resolve("entree"), entree.getBytes("UTF-8"));
        // Uses the java binary of the running JVM; the class path is relative to the working
        // directory.
        List<String> ligne = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", "target/classes" + File.pathSeparator + "target/test-classes"));
        ligne.addAll(Arrays.asList(commande));
        Process p = new ProcessBuilder(ligne).redirectInput(dossier.resolve("entree").toFile())
                .redirectOutput(dossier.resolve("sortie").toFile())
                .redirectError(dossier.resolve("erreurs").toFile()).start();
        // After 30 seconds the child is killed, so a blocked dialog cannot hang the tests.
        if (!p.waitFor(30, TimeUnit.SECONDS)) p.destroyForcibly();
        // Waits again, for the killed process if needed, and returns its exit status.
        return p.waitFor();
    }

    private String lire(String fichier) throws Exception {
        return new String(Files.readAllBytes(dossier.resolve(fichier)), "UTF-8");
    }
}
