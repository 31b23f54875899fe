/*
 * Helper that grows the caller's StringBuilder in place, so the builder still holds both strings
 * after the call.
 */
package app.shared.text.builders;

public class StringBuilders {

    /**
     * Appends both strings to the builder and returns its whole text.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
