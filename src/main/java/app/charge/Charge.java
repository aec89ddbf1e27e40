/*
 * Contract for charges: a type string, an amount, a default task.
 */
package app.charge;

import diagnostics.DiagnosticTask;

public interface Charge {
    DiagnosticTask DEFAULT = new DiagnosticTask(27);

    String getType();
    int getAmount();
}
