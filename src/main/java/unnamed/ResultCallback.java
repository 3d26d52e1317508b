/*
 * Single-method callback that is handed a CallbackResult.
 */
package unnamed;

interface ResultCallback {
    public abstract void accept(CallbackResult paramResult);
}
