/*
 * Holds one pay result: transaction number, CP order number, price and result code. It is built
 * only through Builder, whose current values are copied into a new object at build.
 * fromOrderResultInfo derives a result from a VivoPayInfo and marks it with result code -1.
 */
package com.vivo.unionsdk.open;

/** The result of one pay order, handed to VivoPayCallback and MissOrderEventHandler. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /**
     * Fields are copied here, so builder calls made after build do not reach this object.
     */
    private OrderResultInfo(Builder builder) {
        this.transNo = builder.transNo;
        this.cpOrderNumber = builder.cpOrderNumber;
        this.productPrice = builder.productPrice;
        this.resultCode = builder.resultCode;
    }

    /**
     * A null payInfo gives three null strings. Either way resultCode is -1. productPrice takes
     * orderAmount as it stands, so it reflects unitConvert if that already ran.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        if (payInfo != null) {
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.resultCode(-1).build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice=" + productPrice
                + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        private String transNo;
        private String cpOrderNumber;
        private String productPrice;
        /**
         * Stays 0 unless resultCode is called.
         */
        private int resultCode;

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        /**
         * Each call makes a fresh object from the builder's current values.
         */
        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}
