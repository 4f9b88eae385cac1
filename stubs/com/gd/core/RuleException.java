// Stand-in for the com.gd.core library, which no registry serves: a broken rule, answered 400 with its key.
package com.gd.core;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class RuleException extends RuntimeException {

    public RuleException(final ErrorMessage errorMessage) {
        super(errorMessage.key());
    }
}
