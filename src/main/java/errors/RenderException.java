/*
 * Unchecked exception that carries no message or cause, only its type.
 */
package errors;

public final class RenderException extends RuntimeException {
    public RenderException() {
    }
}
