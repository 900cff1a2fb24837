/*
 * Appends four strings in order to a builder and returns that same builder, so calls can nest as
 * in the shader code.
 */
package app.shader;

public class StringAppender {

    public static StringBuilder appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder;
    }
}
