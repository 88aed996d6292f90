/*
 * Stand-in for the platform's patterned system tag: a tag format with {token} places, e.g. "AI::{type}"; a tag
 * matches when the whole text fits the format, and each token takes the text at its place.
 */
package org.fenlario.tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternedSystemTag extends SystemTag {
    private static final Pattern TOKEN = Pattern.compile("\\{([^}]+)}");

    private final List<String> tokens = new ArrayList<>();
    private final Pattern pattern;

    public PatternedSystemTag(String tagFormat, Class<?> resourceClass) {
        super(tagFormat, resourceClass);
        StringBuilder regex = new StringBuilder();
        Matcher m = TOKEN.matcher(tagFormat);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(tagFormat.substring(last, m.start()))).append("(.+?)");
            tokens.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(tagFormat.substring(last)));
        pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    @Override
    public boolean isMatch(String tag) {
        return tag != null && pattern.matcher(tag).matches();
    }

    /** The value of the token in the tag text, or null when the tag does not match or has no such token. */
    public String getTokenByTag(String tag, String token) {
        int i = tokens.indexOf(token);
        if (tag == null || i < 0) {
            return null;
        }
        Matcher m = pattern.matcher(tag);
        return m.matches() ? m.group(i + 1) : null;
    }

    /** The token of the first tag of this kind on the resource, or null. */
    public String getTokenByResourceUuid(String resourceUuid, String token) {
        List<String> tags = getTags(resourceUuid);
        return tags.isEmpty() ? null : getTokenByTag(tags.get(0), token);
    }

    /** The tag text with each {token} replaced by its value. */
    public String instantiateTag(Map tokenValues) {
        String tag = tagFormat;
        for (Object e : tokenValues.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
            tag = tag.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
        }
        return tag;
    }
}
