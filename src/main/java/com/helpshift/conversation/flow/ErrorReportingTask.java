package com.helpshift.conversation.flow;

import com.helpshift.common.ErrorSource;
import com.helpshift.common.domain.DomainTask;
import com.helpshift.common.exception.ExceptionType;
import com.helpshift.common.exception.NetworkErrorType;
import com.helpshift.common.exception.RootAPIException;

/**
 * Wraps another task and reports its RootAPIException failures. Other exception types pass through
 * unreported.
 */
class ErrorReportingTask extends DomainTask {

    final Conversation conversation;
    final DomainTask task;

    ErrorReportingTask(Conversation conversation, DomainTask task) {
        this.conversation = conversation;
        this.task = task;
    }

    @Override
    public final void execute() {
        try {
            task.execute();
        } catch (RootAPIException exception) {
            ExceptionType ex = exception.exceptionType;
            // NON_RETRIABLE and USER_PRE_CONDITION_FAILED are neither reported nor rethrown, so
            // the wrapper completes normally. All other types are reported, then rethrown.
            if (ex != NetworkErrorType.NON_RETRIABLE && ex != NetworkErrorType.USER_PRE_CONDITION_FAILED) {
                conversation.domain.getErrorReporter().report(ErrorSource.CONVERSATION, exception.getErrorCode());
                throw exception;
            }
        }
    }
}
