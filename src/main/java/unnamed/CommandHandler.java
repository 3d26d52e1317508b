/*
 * Callback with one method that receives a Request to handle.
 */
package unnamed;

public interface CommandHandler
{
    void handle(Request protocolResponse);
}
