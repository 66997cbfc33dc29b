/*
 * Converts an ApiResponse into an ApiResult by HTTP status code and is mapped over the future of a
 * sent request. Status 204 gives a result with null data. Status 200 decrypts the body (TOS bodies
 * are taken as they are), dispatches it by id through ApiResponseDispatcher and wraps it with
 * ResultWrapper. Any other status is parsed into a server error, which is thrown. Every exception
 * leaves apply without a checked declaration, so the enclosing future fails with the original
 * exception.
 */
package app.servers;

import java.io.Serializable;

import app.billing2.Logger;
import app.billing2.Tokens;
import app.billing2.LocalizedError.ServerError;
import app.core.AppContainer;
import app.billing2.Log2;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

public final class ApiResponseHandler extends AbstractFunction1 implements Serializable {

    public ApiResponseHandler() {}

    @Override
    public final Object apply(final Object o) {
        try {
            final ApiResponse response = (ApiResponse) o;
            final Object result;

            JsonListParser.instance.getClass();

            final Logger logger = Logger.instance;
            Predef$ predef = Predef$.MODULE$;
            Log2.info(
                    predef,
                    new Object[] {response.path},
                    new StringContext(predef.wrapRefArray(new String[] {"parse ", " result"})),
                    logger
            );

            switch (response.code) {
                case 204: {
                    final String path = response.path;

                    ApiResultCtor.instance.getClass();

                    result = new ApiResult(path, 204, null);

                    break;
                }
                case 200: {
                    final String id = response.id;

                    Tokens.instance.getClass();

                    final Try parsed;
                    // TOS bodies skip quickDecrypt, and the json field is wrapped in a Success
                    // directly.
                    if ("TOS".equals(id)) {
                        final String json = response.json;
                        parsed = new Success(json);
                    } else {
                        parsed = AppContainer.INSTANCE.application.accountCrypto().quickDecrypt(
                                response.json
                        );
                    }

                    final Try wrapped = parsed
                            .flatMap(new ApiResponseDispatcher(response))
                            .map(new ResultWrapper(response));

                    // A Failure from decryption, dispatch or wrapping is thrown as the original
                    // exception rather than returned, so the mapping future fails with it.
                    if (wrapped instanceof Failure) {
                        throw ((Failure) wrapped).exception();
                    } else if (wrapped instanceof Success) {
                        result = ((Success) wrapped).value();
                    } else {
                        throw new MatchError(wrapped);
                    }

                    break;
                }
                // For any other code, for example 403 or 500, this branch never returns. It throws
                // the parsed ServerError, or the parse failure if parsing failed.
                default: {
                    final Try parsed = Try$.MODULE$.apply(
                            new JsonParser(response)
                    ).flatMap(
                            new ResponseParser(response)
                    );

                    final Throwable error;
                    if (parsed instanceof Failure) {
                        error = ((Failure) parsed).exception();
                    } else if (parsed instanceof Success) {
                        // The success value must be a ServerError. Any other type fails this cast
                        // with a ClassCastException.
                        error = (ServerError) ((Success) parsed).value();
                    } else {
                        throw new MatchError(parsed);
                    }

                    throw error;
                }
            }

            return (ApiResult) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws any Throwable, checked or not, through an erased type parameter. The RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
