/*
 * Turns a decrypted response body into a result chosen by the response id, and is the function a
 * Try of that body is flatMapped through. ACL and TOS keep the content as is. The register,
 * user-info and password-update ids parse it and continue in UserInfoParser. The login,
 * email-password, download and purchase-token ids parse it and continue in RescueIpFetcher. Any
 * other id yields the id itself.
 */
package app.servers;

import app.billing2.Logger;
import app.billing2.Tokens;

import java.io.Serializable;

import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

public final class ApiResponseDispatcher extends AbstractFunction1 implements Serializable {

    public final ApiResponse response;

    public ApiResponseDispatcher(final ApiResponse response) {
        this.response = response;
    }

    @Override
    public final Object apply(final Object o) {
        final String content = (String) o;
        JsonListParser.instance.getClass();

        final ApiResponse response = this.response;
        final int userId = response.userId;
        final String cookies = response.cookies;
        final String id = response.id;

        Tokens.instance.getClass();

        final Try result;
        // Each literal is the receiver of equals, so a null id reaches the last branch and yields
        // Success(null) instead of throwing.
        if (!"ACL".equals(id) && !"TOS".equals(id)) {
            if (!"SSAID_REGISTER".equals(id) && !"USERINFO".equals(id) && !"UPDATE_PASSWORD".equals(id)) {
                if (!"SSAID_LOGIN".equals(id) && !"LOGIN".equals(id) && !"UPDATE_EMAIL_PASSWORD".equals(id) && !"JOINED_DOWNLOAD".equals(id) && !"BIND_PURCHASE_TOKEN".equals(id) && !"BIND_PURCHASE_TOKEN_WITH_SSAID".equals(id)) {
                    final Logger i = Logger.instance;
                    Predef$ predef = Predef$.MODULE$;
                    new StringContext(predef.wrapRefArray(new String[] {"no extra work for ", " [", "]"})).s(predef.genericWrapArray(new Object[] {response.id, response.path}));

                    i.getClass();

                    result = new Success(response.id);
                } else {
                    // Try.apply turns a parse failure into a Failure, and flatMap then skips
                    // RescueIpFetcher and returns that Failure unchanged.
                    result = Try$.MODULE$.apply(new JsonObjectParser(content)).flatMap(new RescueIpFetcher(userId, cookies));
                }
            } else {
                result = Try$.MODULE$.apply(new JsonObjectFactory(content)).flatMap(new UserInfoParser(userId, cookies));
            }
        } else {
            result = new Success(content);
        }
        // Only a Success passes through ResponseContentLogger, which logs the raw content and
        // returns the value unchanged.
        return result.map(new ResponseContentLogger(content));
    }
}
