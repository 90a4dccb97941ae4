// Posts the link in #DownloadUrl with the service page's form and hands the reply's title, video
// link and image to App.getVid ("null" when the reply has no video link).
(function () {
    var form = document.forms[0];
    form.querySelector('input[name=url]').value = document.getElementById('DownloadUrl').textContent;
    fetch(form.action, {method: 'POST', body: new FormData(form)})
        .then(function (response) { return response.text(); })
        .then(function (html) {
            var doc = new DOMParser().parseFromString(html, 'text/html');
            var video = doc.querySelector('a[href*=".mp4"]');
            var image = doc.querySelector('img');
            App.getVid(doc.title, video ? video.href : 'null', image ? image.src : 'null');
        });
})();
