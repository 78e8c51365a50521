// Stand-in for the UC game SDK's PaymentInfo, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk.open;

public class PaymentInfo {

    // The order as the game set it, for a test to read.
    public String customInfo;
    public String roleId;
    public String roleName;
    public String grade;
    public int amount;
    public String notifyUrl;
    public String transactionNumCP;

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }
}
