package ppkk.punk.sdkcore.domain.pojo;

/**
 * One pay way from pay/info; choice marks the way the player picked.
 */
public class PayType {

    private String payway;
    private String name;
    private float mem_rate;
    private boolean choice;

    public String getPayway() {
        return payway;
    }

    public String getName() {
        return name;
    }

    public float getMem_rate() {
        return mem_rate;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
