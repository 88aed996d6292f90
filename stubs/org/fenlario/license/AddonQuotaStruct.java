/* Stand-in for the amounts an add-on licence counts. */
package org.fenlario.license;

public class AddonQuotaStruct {
    private int cpuNum;

    public int getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(int cpuNum) {
        this.cpuNum = cpuNum;
    }
}
