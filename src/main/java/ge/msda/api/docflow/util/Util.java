package ge.msda.api.docflow.util;

import ge.msda.clients.errorservice.ErrorService;

import java.util.regex.Pattern;

public final class Util {

    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");
    private static final Pattern HTML_ENTITY = Pattern.compile("&(nbsp|amp|lt|gt|quot|apos|#\\d+);");
    /**
     * Java's \s does not match the no-break space unless Unicode classes are on, so it is listed
     * on its own.
     */
    private static final Pattern WHITESPACE = Pattern.compile("[\\s\\p{Cntrl}\\u00A0]+");

    private Util() {
    }

    /**
     * Throws the error response for the code when obj is null.
     */
    public static void throwOnNUll(Object obj, String code) {
        if (obj == null) {
            throw ErrorService.initializeErrorResponse(code);
        }
    }

    /**
     * Text for the full-text index: markup tags and HTML entities (rich-text values) become spaces,
     * runs of whitespace and control characters become one space, and the ends are trimmed.
     * Null stays null.
     */
    public static String cleanText(String text) {
        if (text == null) {
            return null;
        }
        // Tags become a space rather than nothing so words split by markup stay apart. For
        // example, "a</p><p>b" gives "a  b", and the last step turns that into "a b".
        String result = HTML_TAG.matcher(text).replaceAll(" ");
        result = HTML_ENTITY.matcher(result).replaceAll(" ");
        return WHITESPACE.matcher(result).replaceAll(" ").trim();
    }
}
