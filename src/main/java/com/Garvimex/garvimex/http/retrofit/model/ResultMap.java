/*
 * Unwraps a ResultModel inside the Rx chain. A successful result yields its respbody; any other
 * throws a RuntimeException, which ends the stream with an error.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import com.Garvimex.garvimex.model.net.base.ResultModel;

import rx.functions.Func1;

/**
 * 处理请求返回结果
 */

public class ResultMap<T> implements Func1<ResultModel<T>, T> {

    @Override
    public T call(ResultModel<T> result) {
        if (result.isSuccessed()) {
            return result.getRespbody();
        } else if(result.getRespmessage().equals("无银行卡信息")&&result.getRespcode()==400) {
            throw new RuntimeException("暂"+result.getRespmessage()+"！");
        }
        else {
            // Code 500 with message x, for example, gives 请求失败(code=500,message=x).
            throw new RuntimeException("请求失败" + "(code=" + result.getRespcode() + ",message=" + result.getRespmessage() + ")");
        }
    }

}
