package framework.engine.app.base.api.kit.model;

/**
 * Base class of the business models.
 */
public class BaseModel {
}
