/*
 * Completion callback for a user load that treats only one failure as an error. A ServerError with
 * code 302 is posted as an error state. Every other failure and every success post a fresh UI
 * state from UserViewModel.createUiState.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.UserViewModel;

import java.io.Serializable;

import app.billing2.LocalizedError;

import scala.MatchError;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class UserLoadFunction extends AbstractFunction1 implements Serializable {
    public final UserViewModel viewModel;

    @Override
    public final Object apply(Object o) {
        Try result = (Try) o;
        if (result instanceof Failure) {
            Throwable cause = ((Failure) result).exception();
            LocalizedError.ServerError err;
            // For example, a ServerError with code 302 posts an error. A ServerError with code
            // 500, or any non-ServerError exception, falls through and posts the normal UI state.
            if (cause instanceof LocalizedError.ServerError && (err = (LocalizedError.ServerError) cause).code == 302) {
                UiStateHelper.postError(this.viewModel, err);
            } else {
                UiStateHelper.postTransferSuccess(this.viewModel, UserViewModel.createUiState());
            }
        } else if (result instanceof Success) {
            UiStateHelper.postTransferSuccess(this.viewModel, UserViewModel.createUiState());
        } else {
            throw new MatchError(result);
        }
        return BoxedUnit.UNIT;
    }

    public UserLoadFunction(UserViewModel userViewModel) {
        this.viewModel = userViewModel;
    }
}
