package entity;

/**
 * SM2Impl's answer, written as JSON into the caller's buffer: result "0" with the QR code text, or
 * "-1" with an empty code; err_content says which.
 */
public class SignRespon {
    private String result;
    private String qrcode;
    private String err_content;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getErr_content() {
        return err_content;
    }

    public void setErr_content(String err_content) {
        this.err_content = err_content;
    }
}
