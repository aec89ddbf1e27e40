package app.task;

/**
 * Result of a shell command run by CommonUtils.execShellCommand.
 */
public final class CommandResult {
    public final int exitCode;
    public final String output;
    public final String error;

    public CommandResult(int exitCode, String output, String error) {
        this.exitCode = exitCode;
        this.output = output;
        this.error = error;
    }
}
