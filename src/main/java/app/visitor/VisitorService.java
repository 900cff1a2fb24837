/*
 * Two-call visitor contract: one call returns a token string and the other returns a boolean.
 * VisitorServiceImpl is the implementation that ServiceProvider hands out.
 */
package app.visitor;

public interface VisitorService {
    String getVisitorToken();

    boolean ensureVisitor();
}
