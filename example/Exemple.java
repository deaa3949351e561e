import java.awt.Color;

import fr.sollaLin.phys.ES;
import fr.sollaLin.phys.FramedCanvas;

/**
 * Programme d'élève : demande au clavier un nombre de lignes, les dessine une à une dans une
 * FramedCanvas en changeant de couleur, puis demande avant de fermer.
 */
public class Exemple {

    public static void main(String[] args) {
        int n;
        do {
            ES.print("Nombre de lignes à dessiner : ");
            n = ES.stringToInt(ES.readToken());
        } while (ES.erreurSurvenue());

        FramedCanvas toile = new FramedCanvas(300, 200);
        toile.clearArea();
        for (int i = 0; i < n; i++) {
            toile.setColor(Color.getHSBColor((float) i / n, 1, 0.8f));
            int y = (i + 1) * 200 / (n + 1);
            toile.drawLine(10, y, 289, y);
            toile.update(null);
            FramedCanvas.sleep(200);
        }

        // Sinon la fenêtre reste ouverte : la fermer termine le programme.
        if (ES.confirmDialog("Fermer le dessin ?")) {
            toile.discard();
            ES.exit();
        }
    }
}
