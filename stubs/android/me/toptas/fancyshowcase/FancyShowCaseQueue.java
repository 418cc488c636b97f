// Stand-in for FancyShowCaseView's FancyShowCaseQueue (me.toptas.fancyshowcase): shows its
// showcases one after another, each when the one before it is dismissed.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> cola = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        cola.add(view);
        return this;
    }

    public void show() {
        FancyShowCaseView siguiente = cola.poll();
        if (siguiente != null) {
            siguiente.alCerrar = this::show;
            siguiente.show();
        }
    }
}
