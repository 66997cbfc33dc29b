/*
 * Turns a MessageText into display text by testing its concrete class in turn. A literal is
 * returned as is, and a resource id is looked up through the Context. A formatted resource is
 * looked up, then passed through String.format with its one argument. Any other MessageText
 * implementation throws MatchError.
 */
package app.ui;

import android.content.Context;

import scala.MatchError;

public abstract class TextResolver {
  public static String resolveText(final MessageText text, final Context context) {
    final String resolved;
    if (text instanceof MessageText.LiteralText) {
      final MessageText.LiteralText literal = (MessageText.LiteralText) text;
      // The Context is not used on this path.
      resolved = literal.value;
    } else {
      if (text instanceof MessageText.ResourceText) {
        final MessageText.ResourceText resource = (MessageText.ResourceText) text;
        final int resId = resource.resId;
        resolved = context.getString(resId);
      } else {
        if (!(text instanceof MessageText.FormattedResourceText)) {
          // Reached by any MessageText that is not one of the three known classes.
          throw new MatchError(text);
        }

        final MessageText.FormattedResourceText formatted = (MessageText.FormattedResourceText) text;
        final int resId = formatted.resId;
        final String formatArg = formatted.formatArg;
        // For example, a resource "%s left" with formatArg "3" gives "3 left".
        resolved = String.format(context.getString(resId), formatArg);
      }
    }

    return resolved;
  }
}
