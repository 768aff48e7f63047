// Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served here): what a login asks for.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineAuthenticationParams {

    private final List<Scope> mScopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        mScopes = Collections.unmodifiableList(new ArrayList<Scope>(scopes));
    }

    public List<Scope> getScopes() {
        return mScopes;
    }

    public static class Builder {

        private List<Scope> mScopes = new ArrayList<Scope>();

        public Builder scopes(List<Scope> scopes) {
            mScopes = scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(mScopes);
        }
    }
}
