/*
 * Holds an error code, an error message and a list of EvaluationInfo entries of three strings
 * each; the accessors store and return references as given.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Fields are package-private, so any class in zalravia.mall.model can read and write them without the
 * accessors.
 */
public class Evaluation {
    String err_code;
    String err_msg;
    List<EvaluationInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public List<EvaluationInfo> getResult() {
        return result;
    }

    public void setResult(List<EvaluationInfo> result) {
        this.result = result;
    }

    /**
     * EvaluationInfo is an inner class, not static, so each instance is tied to an enclosing
     * Evaluation and must be created as evaluation.new EvaluationInfo(); code that builds
     * instances without an outer object cannot use a plain constructor call.
     */
    public class EvaluationInfo{
        private String goods_attr;
        private String evaluation_content;
        private String evaluation_time;

        public String getEvaluation_content() {
            return evaluation_content;
        }

        public void setEvaluation_content(String evaluation_content) {
            this.evaluation_content = evaluation_content;
        }

        public String getEvaluation_time() {
            return evaluation_time;
        }

        public void setEvaluation_time(String evaluation_time) {
            this.evaluation_time = evaluation_time;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public void setGoods_attr(String goods_attr) {
            this.goods_attr = goods_attr;
        }
    }
}
