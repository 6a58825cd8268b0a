// Stand-in for the in-app billing helper kit: the result of a billing call (response 0 is success).
package app.widget;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
