package com.Garvimex.garvimex.model.net.base;

/**
 * Generic envelope: a status code, a message and a body of type T.
 */
public class ResultModel<T> {
    private int respcode;
    private String respmessage;

    /**
     * True only for code 200. Any other code, including the default 0 when the code was never set,
     * counts as failure.
     */
    public boolean isSuccessed(){
        return respcode == 200;
    };

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public T getRespbody() {
        return respbody;
    }

    public void setRespbody(T respbody) {
        this.respbody = respbody;
    }

    public String getRespmessage() {
        return respmessage;
    }

    public void setRespmessage(String respmessage) {
        this.respmessage = respmessage;
    }

    /**
     * Declared last but used by the accessors above; it is null until setRespbody is called.
     */
    private T respbody;

}
